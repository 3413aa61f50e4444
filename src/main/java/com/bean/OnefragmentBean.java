/*
 * Serializable record of one listed job or request, with public String fields plus a rob flag that
 * also has a getter and setter.
 */
package com.bean;

import java.io.Serializable;

public class OnefragmentBean implements Serializable {
	public String endriqi;
	public String id;
	public String biaoid;
	public String jingtime;
	public String startriqi;
	public String title;
	public String budget;
	public String des;
	public String business;
	public String company;
	public String qiye_realname;
	public String uid;
	public String status;
	public String sortid;
	public String address;
	public String mystatus;
	public String zixunshi_uid;
	public String qiyelogo;
	public String qiyming;
	public String catid;
	public String pingjia;
	public String xiadanriqi;
	public String my_state;
	public String inputtime;
	/**
	 * Defaults to false; isRob and setRob read and write this same public field.
	 */
	public boolean rob;

	public boolean isRob() {
		return rob;
	}

	public void setRob(boolean rob) {
		this.rob = rob;
	}

}
