/*
 * Shows the user agreement layout with a back icon. Tapping the icon starts LoginRegisterActivity.
 */
package com.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.util.UIUtils;

/**
 * 用户协议界面
 * 
 */
public class UserExplainActivity extends Activity {
	private TextView tv_back;
	private TextView tv_into;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userexplain);
		UIUtils.initSystemBar(this);
		// 后退图标
		tv_back = (TextView) findViewById(R.id.userexplain_back);
		// 用户协议
		tv_into = (TextView) findViewById(R.id.userexplain_info);

		UIUtils.icon(tv_back, "iconfont");
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This starts a new LoginRegisterActivity and does not finish this activity.
				startActivity(new Intent(UserExplainActivity.this, LoginRegisterActivity.class));
			}
		});
	}

}
