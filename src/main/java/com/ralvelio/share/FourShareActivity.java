/*
 * Static screen that loads its layout, applies the translucent status bar and the icon font to the
 * back icon; backleft takes a View so it can serve as an onClick handler and just finishes.
 */
package com.ralvelio.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.util.UIUtils;

/** 新的朋友 */
public class FourShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourshare);
		UIUtils.initSystemBar(this);//系统沉浸式
		UIUtils.icon((TextView) findViewById(R.id.fourshare_backicon));
	}

	public void backleft(View v) {
		finish();
	}
}
