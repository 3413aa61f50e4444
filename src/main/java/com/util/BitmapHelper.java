/*
 * Lazily creates one BitmapUtils on the global context and gives the same instance to every
 * caller; synchronized so concurrent first calls create only one. UIUtils.setContext must have run
 * before the first call.
 */
package com.util;

import com.lidroid.xutils.BitmapUtils;

/**
 * 图片加载 BitmapUtils 单例
 */
public class BitmapHelper {

	private static BitmapUtils bitmapUtils;

	/**
	 * 获取 BitmapUtils, 第一次调用时创建
	 */
	public static synchronized BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(UIUtils.getcontext());
		}
		return bitmapUtils;
	}
}
