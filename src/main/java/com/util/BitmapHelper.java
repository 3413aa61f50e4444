package com.util;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelper {

	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(UIUtils.getcontext());
		}
		return bitmapUtils;
	}
}
