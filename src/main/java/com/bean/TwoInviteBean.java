/*
 * Serializable holder for one invite record, with every field kept as a String exactly as
 * supplied, so values such as price or the times are never parsed here. Values go in through
 * setters and come back through getters with no validation or defaulting, so a field never set
 * reads back as null. Because the object is Serializable, each field travels with it when
 * serialized, including those that have only a setter: area, descration, inputtime, listorder,
 * qiye_uid and user_id.
 */
package com.bean;

import java.io.Serializable;

public class TwoInviteBean implements Serializable {

	private String area;
	private String descration;
	private String id;
	private String inputtime;
	private String jiangtime;
	private String listorder;
	/**
	 * Price stays text, so any arithmetic or formatting must parse it first.
	 */
	private String price;
	private String qiye_uid;
	private String status;
	private String user_id;
	private String yaoyuetime;
	private String qiye_company;
	private String qiye_head;
	private String qiye_nickname;

	public void setArea(String area) {
		this.area = area;
	}

	public void setDescration(String descration) {
		this.descration = descration;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getJiangtime() {
		return jiangtime;
	}

	public void setJiangtime(String jiangtime) {
		this.jiangtime = jiangtime;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQiye_uid(String qiye_uid) {
		this.qiye_uid = qiye_uid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getYaoyuetime() {
		return yaoyuetime;
	}

	public void setYaoyuetime(String yaoyuetime) {
		this.yaoyuetime = yaoyuetime;
	}

	public String getQiye_company() {
		return qiye_company;
	}

	public void setQiye_company(String qiye_company) {
		this.qiye_company = qiye_company;
	}

	public String getQiye_head() {
		return qiye_head;
	}

	public void setQiye_head(String qiye_head) {
		this.qiye_head = qiye_head;
	}

	public String getQiye_nickname() {
		return qiye_nickname;
	}

	public void setQiye_nickname(String qiye_nickname) {
		this.qiye_nickname = qiye_nickname;
	}
}
