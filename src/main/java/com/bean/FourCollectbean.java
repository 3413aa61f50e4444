/*
 * Carries a title and a time string, exposed only through getters.
 */
package com.bean;

public class FourCollectbean {

	private String title;
	private String time;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
