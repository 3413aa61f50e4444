/*
 * Public String fields for one push notification.
 */
package com.bean;

public class pushMessagebean {
	public String notifytitle,notifycontent;
	public String inputtime,content;
}
