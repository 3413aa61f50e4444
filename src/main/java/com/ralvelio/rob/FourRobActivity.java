/*
 * A screen with three header tabs that each show a CastFargment_1 list for type "1", "2" or "3" in
 * one frame. onCreate injects the views, then selects tab 1. Each tab click first recolors the
 * header and then replaces the frame's fragment with a new instance, so a tab's list and page
 * state are not kept when the user switches away and back. The back icon closes the screen.
 */
package com.ralvelio.rob;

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
public class FourRobActivity extends FragmentActivity {

	/**
	 * Support fragment manager, kept from onCreate for each showFragment call.
	 */
	private FragmentManager fm;
	@ViewInject(R.id.three_iconleft)
	TextView three_iconleft;
	@ViewInject(R.id.threefragment_1)
	TextView t1;
	@ViewInject(R.id.threefragment_2)
	TextView t2;
	@ViewInject(R.id.threefragment_3)
	TextView t3;

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threefragment);
		// Injection must come before UIUtils.icon and changecolor, which use the injected t1, t2,
		// t3 and three_iconleft fields.
		ViewUtils.inject(this);
		UIUtils.initSystemBar(this);
		fm = getSupportFragmentManager();
		UIUtils.icon(three_iconleft);
		// Tab 1 (type "1") is the default tab when the screen opens.
		showFragment(1);
		changecolor(1);

	}

	@OnClick(R.id.three_iconleft)
	private void iconletf(View v) {
		finish();
	}

	/**
	 * Each call builds a new fragment and replaces whatever is in the frame. For a value other
	 * than 1 to 3, an empty transaction is committed and the current fragment stays.
	 */
	private void showFragment(int i) {
		FragmentTransaction ft = fm.beginTransaction();
		switch (i) {
		case 1:
			// The activity is passed in so the fragment can use it as the context for its list
			// view.
			ft.replace(R.id.threefragment_frame, new CastFargment_1(this,"1"));
			break;
		case 2:
			ft.replace(R.id.threefragment_frame, new CastFargment_1(this,"2"));
			break;
		case 3:
			ft.replace(R.id.threefragment_frame, new CastFargment_1(this,"3"));
			break;
		default:
			break;
		}
		ft.commit();
	}

	@OnClick(R.id.threefragment_1)
	private void threefragment_1(View v) {
		changecolor(1);
		showFragment(1);
	}

	@OnClick(R.id.threefragment_2)
	private void threefragment_2(View v) {
		changecolor(2);
		showFragment(2);
	}

	@OnClick(R.id.threefragment_3)
	private void threefragment_3(View v) {
		changecolor(3);
		showFragment(3);
	}

	/**
	 * The selected tab gets a white background with green text and the other two get red
	 * backgrounds with white text. The outer tabs use the left and right drawables and the middle
	 * tab uses the plain one. Index 1 and 2 are matched directly, and any other value, 3 included,
	 * selects the third tab.
	 */
	private void changecolor(int index) {
		if (index == 1) {
			t1.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white_left));
			t1.setTextColor(getResources().getColor(R.color.fontgreen));
			t2.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red));
			t2.setTextColor(getResources().getColor(R.color.fontwhite));
			t3.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_right));
			t3.setTextColor(getResources().getColor(R.color.fontwhite));
		} else if (index == 2) {
			t1.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_left));
			t1.setTextColor(getResources().getColor(R.color.fontwhite));
			t2.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white));
			t2.setTextColor(getResources().getColor(R.color.fontgreen));
			t3.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_right));
			t3.setTextColor(getResources().getColor(R.color.fontwhite));
		} else {
			t1.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red_left));
			t1.setTextColor(getResources().getColor(R.color.fontwhite));
			t2.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_red));
			t2.setTextColor(getResources().getColor(R.color.fontwhite));
			t3.setBackground(UIUtils.getDrawable(R.drawable.twofragmentshead_white_right));
			t3.setTextColor(getResources().getColor(R.color.fontgreen));
		}
	}
}
