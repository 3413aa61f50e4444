/*
 * Formats a seconds-since-epoch string as a date text, using a fixed pattern when none is given
 * and returning an empty string for empty or non-numeric input.
 */
package com.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳转换
 */
public class timeStamp {

	/**
	 * 秒级时间戳转日期字符串, format 为空用 yyyy-MM-dd HH:mm:ss, 无效返回空串
	 */
	public static String timeStamp2Date(String seconds, String format) {
		if (StringUtils.isEmpty(seconds)) {
			return "";
		}
		if (format == null) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		try {
			// Seconds are scaled to milliseconds for Date, so "60" becomes 60000 ms; trim lets
			// padded digits parse.
			return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds.trim()) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
