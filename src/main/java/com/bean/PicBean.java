/*
 * Public String fields for one picture record, with no behaviour.
 */
package com.bean;

public class PicBean {
	public String id;
	public String catid;
	public String type;
	public String articleid;
	public String username;
	public String title;
	public String url;
	public String description;
	public String image;
	public String listorder;
	public String status;
	public String inputtime;
	public String updatetime;
}
