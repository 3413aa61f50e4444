package com.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class timeStamp {

	public static String timeStamp2Date(String seconds, String format) {
		if (StringUtils.isEmpty(seconds)) {
			return "";
		}
		if (format == null) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		try {
			return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds.trim()) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
