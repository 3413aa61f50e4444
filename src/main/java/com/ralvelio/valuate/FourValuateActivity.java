/*
 * Hosts two evaluation tabs over a single frame and swaps in a new FourEvaluateFragment on each
 * tab tap. The service tab passes flag false and the invite tab passes flag true. xUtils ViewUtils
 * fills the two @ViewInject tab views and binds the two @OnClick handlers. A handler restyles both
 * tabs and then calls showFragment. onCreate opens on the service tab.
 */
package com.ralvelio.valuate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.util.UIUtils;

@SuppressLint("NewApi")
public class FourValuateActivity extends FragmentActivity {

	private FragmentManager fm;
	/**
	 * Filled by ViewUtils.inject in onCreate and null before that call.
	 */
	@ViewInject(R.id.fourvaluate_usget)
	private TextView invite;
	@ViewInject(R.id.fourvaluate_getus)
	private TextView service;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.four_valuate);
		UIUtils.initSystemBar(this);
		// 初始化注释框架insert依赖包
		ViewUtils.inject(this);
		fm = getSupportFragmentManager();
		TextView backicon = (TextView) findViewById(R.id.four_valuate_backicon);
		UIUtils.icon(backicon);
		// These calls come after the inject step because changecolor uses the injected tab views.
		showFragment(1);
		changecolor(1);
	}

	public void backleft(View view) {
		finish();
	}

	/**
	 * Fragment 转发中心 flag==1 为服务评价 flag== 2 为邀约评价
	 * 
	 * @param flag
	 */
	private void showFragment(int flag) {

		// replace drops the fragment in the frame, so each tap builds a new fragment that loads
		// again from page 1.
		FragmentTransaction ft = fm.beginTransaction();
		switch (flag) {
		case 1:
			ft.replace(R.id.fourvaluate_frame, new FourEvaluateFragment(false, this));
			break;
		case 2:
			ft.replace(R.id.fourvaluate_frame, new FourEvaluateFragment(true, this));
			break;
		// Any other value leaves the frame as it is, and the transaction commits with no change.
		default:
			break;
		}
		ft.commit();
	}

	/**
	 * 服务评价
	 * 
	 * @param view
	 */
	@OnClick(R.id.fourvaluate_getus)
	private void service(View view) {
		// Same styling as changecolor(1): the service tab white with green text, the invite tab
		// red with white text.
		service.setBackground(UIUtils
				.getDrawable(R.drawable.twofragmentshead_white_left));
		service.setTextColor(getResources().getColor(R.color.fontgreen));
		invite.setBackground(UIUtils
				.getDrawable(R.drawable.twofragmentshead_red_right));
		invite.setTextColor(getResources().getColor(R.color.fontwhite));
		showFragment(1);
	}

	/**
	 * 邀约评价
	 * 
	 * @param view
	 */
	@OnClick(R.id.fourvaluate_usget)
	private void invite(View view) {
		// The reverse of the service styling, matching changecolor for any value other than 1.
		service.setBackground(UIUtils
				.getDrawable(R.drawable.twofragmentshead_red_left));
		service.setTextColor(getResources().getColor(R.color.fontwhite));
		invite.setBackground(UIUtils
				.getDrawable(R.drawable.twofragmentshead_white_right));
		invite.setTextColor(getResources().getColor(R.color.fontgreen));
		showFragment(2);
	}

	/**
	 * 初始化颜色
	 * 
	 * @param flag
	 *            为1 的时候为服务评价页面 默认为用户评价企业页面
	 */
	private void changecolor(int flag) {
		// Only 1 gives the service styling, and every other value gives the invite styling.
		if (flag == 1) {
			service.setBackground(UIUtils
					.getDrawable(R.drawable.twofragmentshead_white_left));
			service.setTextColor(getResources().getColor(R.color.fontgreen));
			invite.setBackground(UIUtils
					.getDrawable(R.drawable.twofragmentshead_red_right));
			invite.setTextColor(getResources().getColor(R.color.fontwhite));
		} else {
			service.setBackground(UIUtils
					.getDrawable(R.drawable.twofragmentshead_red_left));
			service.setTextColor(getResources().getColor(R.color.fontwhite));
			invite.setBackground(UIUtils
					.getDrawable(R.drawable.twofragmentshead_white_right));
			invite.setTextColor(getResources().getColor(R.color.fontgreen));
		}
	}
}
