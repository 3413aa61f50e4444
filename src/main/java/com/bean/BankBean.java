/*
 * Public String fields for one bank card record, with no behaviour.
 */
package com.bean;

public class BankBean {
	public String id;
	public String kaihuhang;
	 public String kahao;
	 public String yonghu;
	 public String user_id;
	 public String inputtime;
}
