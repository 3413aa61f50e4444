/*
 * Settings screen built on MyBaseActivity: addview supplies the page body, and click handlers
 * bound by xUtils open FourAmendDataActivity, the help centre or the feedback screen, or sign the
 * user out.
 */
package com.ralvelio.seting;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.MyBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.login.LoginRegisterActivity;
import com.veldevan.zxs.main.R;
import com.util.UIUtils;

import java.io.File;

/**
 * 设置界面
 * 
 */
public class FourSetingAcitvity extends MyBaseActivity {
	@ViewInject(R.id.four_seting_amend)
	private RelativeLayout amend;
	@ViewInject(R.id.four_seting_help)
	private RelativeLayout help;
	@ViewInject(R.id.four_seting_feedback)
	private RelativeLayout feedback;
	@ViewInject(R.id.four_seting_backlogin)
	private TextView backlogin;
	@ViewInject(R.id.four_nameicon1)
	private TextView four_nameicon1;
	@ViewInject(R.id.four_nameicon2)
	private TextView four_nameicon2;
	@ViewInject(R.id.four_nameicon3)
	private TextView four_nameicon3;
	@Override
	public View addview() {
		View view = UIUtils.inflate(R.layout.four_seting);
		this.setCentreTitle("设置");
		// Binds the annotated fields and @OnClick methods against the inflated view, so the icon
		// calls below must come after it.
		ViewUtils.inject(this,view);
		UIUtils.icon(four_nameicon1);
		UIUtils.icon(four_nameicon2);
		UIUtils.icon(four_nameicon3);
		return view;
	}

	@Override
	public View addsecondView() {
		// This screen has no second view.
		return null;
	}

	@OnClick(R.id.four_seting_amend)
	private void amend(View v){
		startActivity(new Intent(this,FourAmendDataActivity.class));
	}
	
	@OnClick(R.id.four_seting_help)
	private void help(View v){
		Intent in=new Intent(this,FourHelpcentreActivity.class);
		startActivity(in);
	}
	
	@OnClick(R.id.four_seting_feedback)
	private void feedback(View v){
		startActivity(new Intent(this,FourFeedBackActivity.class));
	}
	
	@OnClick(R.id.four_seting_backlogin)
	private void backlogin(View v){
		// Sign-out removes uid, head and backpic, since putString with a null value removes the
		// key, then deletes the cached files of the same names.
		spf.edit().putString("uid", null).putString("head", null).putString("backpic", null).commit();
		new File(getCacheDir(), "head").delete();
		new File(getCacheDir(), "backpic").delete();
		startActivity(new Intent(this,LoginRegisterActivity.class));
		// Finishing after starting the login screen keeps back navigation from returning to
		// settings.
		finish();
	}
	
	
}
