/*
 * Hands the application to UIUtils.setContext before the base onCreate runs.
 */
package com.veldevan.zxs.main;

import android.app.Application;

import com.util.UIUtils;

public class App extends Application {

	@Override
	public void onCreate() {
		UIUtils.setContext(this);
		super.onCreate();
	}
}
