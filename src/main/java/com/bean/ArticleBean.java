/*
 * Plain serializable holder for one article record, with every field kept as a public String and
 * no behaviour of its own.
 */
package com.bean;

import java.io.Serializable;

public class ArticleBean implements Serializable {
	public String id;
	public String catid;
	public String listorder;
	public String title;
	public String updatetime;
	public String inputtime;
	public String description;
	public String thumb;
	public String keywords;
	public String islink;
	public String content;
	public String user_id;
	public String status;
	public String allow_comment;
	public String allow_share;
	public String sendwb;
	public String sendwx;
	public String sendpyq;

}
