package com.ralvelio.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.veldevan.zxs.main.R;

/** 新的朋友 */
public class FourShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourshare);
	}

	public void backleft(View v) {
		finish();
	}
}
