/*
 * Hosts the login and phone-registration tabs: the two header labels swap the fragment container
 * between a new RegsiterFrament and a new LoginFrament and recolour themselves to mark the active
 * tab. The base activity builds the screen through addview, which injects the views, shows the
 * login tab first and returns the inflated layout. The back arrow always opens the consult page
 * and closes this screen; the back key does the same unless the launching intent carried a flag
 * extra equal to "flag".
 */
package com.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syrovio.MyBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.util.UIUtils;

/**
 * setBackground needs API 16; this silences lint's API-level check for the calls below.
 */
@SuppressLint("NewApi")
public class LoginRegisterActivity extends MyBaseActivity {
	private LoginFrament fragment1;
	private RegsiterFrament fragment2;
	private FragmentManager fm;
	private int index;
	private boolean flag = true;

	@ViewInject(R.id.login_register_phoneRegister)
	private TextView bt_register;
	@ViewInject(R.id.login_register_login)
	private TextView bt_login;

	@Override
	public View addview() {
		View view = UIUtils.inflate(R.layout.login_register_activity);
		// xUtils fills the @ViewInject fields and binds the @OnClick methods from the inflated
		// view; this must run before changecolor touches bt_login and bt_register.
		ViewUtils.inject(this, view);
		UIUtils.initSystemBar(this);
		fragment1 = new LoginFrament(this);
		fragment2 = new RegsiterFrament(this);
		viewheight.setVisibility(View.GONE);
		fm = getSupportFragmentManager();
		showFragment(2);
		changecolor(2);
		setCentreTitle("登陆");
		return view;
	}
	@Override
	public View addsecondView() {
		return null;
	}
	/**
	 * 1 shows registration and 2 shows login; each call builds a new fragment and replaces
	 * whatever is in the container, and any other value commits an empty transaction.
	 */
	private void showFragment(int i) {

		FragmentTransaction ft = fm.beginTransaction();
		switch (i) {
		case 1:
			fragment2 = new RegsiterFrament(this);
			ft.replace(R.id.login_register_frament, fragment2);
			break;
		case 2:
			fragment1 = new LoginFrament(this);
			ft.replace(R.id.login_register_frament, fragment1);
			break;
		}
		ft.commit();
	}

	@OnClick(R.id.login_register_phoneRegister)
	private void register(View v) {
		flag = true;
		setCentreTitle("注册");
		bt_login.setBackground(UIUtils
				.getDrawable(R.drawable.onefragmentshead_white_left));
		bt_login.setTextColor(getResources().getColor(R.color.fontgreen));

		bt_register.setBackground(UIUtils
				.getDrawable(R.drawable.onefragmentshead_red_right));
		bt_register.setTextColor(getResources().getColor(R.color.fontwhite));
		showFragment(1);	
	}

	@OnClick(R.id.login_register_login)
	private void login(View v) {
		flag = false;
		setCentreTitle("登陆");
		bt_login.setBackground(UIUtils
				.getDrawable(R.drawable.onefragmentshead_red_left));
		bt_login.setTextColor(getResources().getColor(R.color.fontwhite));

		bt_register.setBackground(UIUtils
				.getDrawable(R.drawable.onefragmentshead_white_right));
		bt_register.setTextColor(getResources().getColor(R.color.fontgreen));
		showFragment(2);
	}

	private void changecolor(int index) {
		if (index == 1) {
			bt_login.setBackground(UIUtils
					.getDrawable(R.drawable.onefragmentshead_white_right));
			bt_login.setTextColor(getResources().getColor(R.color.fontgreen));

			bt_register.setBackground(UIUtils
					.getDrawable(R.drawable.onefragmentshead_red_left));
			bt_register.setTextColor(getResources().getColor(R.color.fontwhite));

		} else {
			bt_login.setBackground(UIUtils
					.getDrawable(R.drawable.onefragmentshead_red_left));
			bt_login.setTextColor(getResources().getColor(R.color.fontwhite));

			bt_register.setBackground(UIUtils
					.getDrawable(R.drawable.onefragmentshead_white_right));
			bt_register.setTextColor(getResources().getColor(R.color.fontgreen));
		}
	}

	@Override
	public void backleft(View v) {
		startActivity(new Intent(this, ConsultPageActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local flag is the intent extra, not the field of the same name.
		String flag = getIntent().getStringExtra("flag");
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (flag == null || !flag.equals("flag"))) {
			startActivity(new Intent(this, ConsultPageActivity.class));
			finish();
		}
		// super still receives the key, also after finish() on the back key.
		return super.onKeyDown(keyCode, event);
	}

}
