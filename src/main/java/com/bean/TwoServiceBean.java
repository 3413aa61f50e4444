/*
 * Serializable holder for one service record, every field a String stored and returned unchanged,
 * with null for any field never set. Setters take values as given and getters return them with no
 * conversion. Fields with only a setter (area, inputtime, listorder, status, step, user_id, type)
 * are still carried along whenever the object is serialized.
 */
package com.bean;

import java.io.Serializable;

public class TwoServiceBean implements Serializable {

	/**
	 * Kept as one String; any list inside it is not split here.
	 */
	private String cateidlist;
	private String area;
	private String descration;
	private String id;
	private String inputtime;
	/**
	 * A String rather than a boolean, so callers compare its text.
	 */
	private String istop;
	private String jiangtime;
	private String listorder;
	private String price;
	private String renxian;
	private String status;
	private String step;
	private String title;
	private String user_id;
	private String type;

	public String getCateidlist() {
		return cateidlist;
	}

	public void setCateidlist(String cateidlist) {
		this.cateidlist = cateidlist;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDescration() {
		return descration;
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

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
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

	public String getRenxian() {
		return renxian;
	}

	public void setRenxian(String renxian) {
		this.renxian = renxian;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
