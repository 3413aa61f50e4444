package com.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * 判断字符串为空: null、空白或 "null"
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || s.equals("null");
	}
}
