/*
 * Holds one city's name and pinyin; compareTo orders cities by plain String comparison of the
 * pinyin, which is case-sensitive and throws on a null pinyin.
 */
package com.bean;

public class CitysBean implements Comparable<CitysBean> {

	private String city;
	private String pinyin;

	public CitysBean(String city, String pinyin) {
		this.city = city;
		this.pinyin = pinyin;
	}

	public String getCity() {
		return city;
	}

	public String getPinyin() {
		return pinyin;
	}

	@Override
	public int compareTo(CitysBean another) {
		return pinyin.compareTo(another.pinyin);
	}
}
