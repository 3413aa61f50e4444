/*
 * Shows a cached image and closes on any tap. Only a type of exactly "1" selects the "head" file;
 * any other value, including a missing extra, selects "backpic". If the file is not cached,
 * getCache returns null and the view stays empty.
 */
package com.ralvelio.seting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.veldevan.zxs.main.R;
import com.util.UIUtils;

/** 查看图片: type "1" 头像, "2" 背景图, 点击关闭 */
public class PictrueActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictrue_activity);
		UIUtils.initSystemBar(this);//系统沉浸式
		ImageView image = (ImageView) findViewById(R.id.pictrue_image);
		String type = getIntent().getStringExtra("type");
		image.setImageBitmap(UIUtils.getCache("1".equals(type) ? "head" : "backpic"));
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
