/*
 * Lets the user pick a year and a month and shows the matching records fragment in R.id.frame.
 * init fills both fields from the clock and commits a FourAccountListFragment for them at once, so
 * the page opens on the current month. Tapping the year or month row dims the window and opens a
 * PopupWindow list; choosing an item only sets the text. The query button then builds a new
 * fragment from the current texts and replaces the old one. params is the window attributes object
 * shared by the listeners and the popup for dimming and restoring the window.
 */
package com.ralvelio.account;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.util.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FourAccount_Query extends FragmentActivity {

	/**
	 * Two-digit strings, the same form as the "MM" text init puts in the month field.
	 */
	private String[] months = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };
	/**
	 * Choices in the year popup; the initial year text comes from the clock, not from this list.
	 */
	private String[] years = { "2010", "2011", "2012", "2013", "2014",
			"2015", "2016", "2017", "2018", "2019", "2020" };

	private LinearLayout fouraccount_query_linearYear,
			fouraccount_query_linearMonth;
	private TextView fouraccount_query_year, fouraccount_query_month;
	/**
	 * Reassigned for each commit, since a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fouraccount_query_hread);
		UIUtils.initSystemBar(this);

		init();
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		UIUtils.icon(
				(TextView) findViewById(R.id.fouraccount_query_backicon),
				"iconfont");
		fouraccount_query_linearYear = (LinearLayout) this
				.findViewById(R.id.fouraccount_query_linearYear);
		fouraccount_query_year = (TextView) this
				.findViewById(R.id.fouraccount_query_year);
		TextView yearicon = (TextView) this
				.findViewById(R.id.fouraccount_query_yearicon);
		UIUtils.icon(yearicon, "up");
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy");
		String year = timeformat.format(new Date());// 获取年
		fouraccount_query_year.setText(year);
		fouraccount_query_linearMonth = (LinearLayout) this
				.findViewById(R.id.fouraccount_query_linearMonth);
		fouraccount_query_month = (TextView) this
				.findViewById(R.id.fouraccount_query_month);
		TextView monthicon = (TextView) this
				.findViewById(R.id.fouraccount_query_monthicon);
		UIUtils.icon(monthicon, "up");
		// "MM" zero-pads the month, so March shows as "03", the same text as the months entry.
		timeformat = new SimpleDateFormat("MM");
		String month = timeformat.format(new Date());// 获取月
		fouraccount_query_month.setText(month);
		Button fouraccount_query_button = (Button) this
				.findViewById(R.id.fouraccount_query_button);
		fouraccount_query_linearYear.setOnClickListener(new yearListener());
		fouraccount_query_linearMonth.setOnClickListener(new monthListener());
		fouraccount_query_button.setOnClickListener(new queryListener());

		// Must be set before any click, since yearListener and monthListener write alpha into it.
		params = getWindow().getAttributes();

		FrameLayout frame = (FrameLayout) this.findViewById(R.id.frame);
		fragmentManager = this.getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The first fragment uses the texts just set, so no button press is needed for the current
		// month.
		String timeyear = fouraccount_query_year.getText().toString();
		String timemonth = fouraccount_query_month.getText().toString();
		FourAccountListFragment falf = new FourAccountListFragment(this,
				timeyear, timemonth);
		fragmentTransaction.replace(R.id.frame, falf);
		fragmentTransaction.commit();
	}

	public void backleft(View v) {

		finish();
	}

	private class yearListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Half alpha dims the whole activity window while the popup is open; it goes back to 1
			// on item click or dismiss.
			params.alpha = 0.5f;
			getWindow().setAttributes(params);
			MyPopWindow(years, 1);

		}

	}

	private class monthListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			params.alpha = 0.5f;
			getWindow().setAttributes(params);
			MyPopWindow(months, 2);
		}

	}

	private class queryListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String timeyear = fouraccount_query_year.getText().toString();
			String timemonth = fouraccount_query_month.getText().toString();
			// Picking a year or month alone reloads nothing; only this button swaps in a new
			// fragment for the shown texts.
			FourAccountListFragment falf = new FourAccountListFragment(
					FourAccount_Query.this, timeyear, timemonth);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.frame, falf);
			fragmentTransaction.commit();
		}

	}

	private WindowManager.LayoutParams params;
	private String time;

	/**
	 * 弹出年份或月份选择框
	 * 
	 * @param items 可选项
	 * @param index 1 为年份，其他为月份
	 */
	private void MyPopWindow(final String[] items, final int index) {
		View view = this.getLayoutInflater().inflate(R.layout.popwindowyear,
				null);
		ListView listview = (ListView) view.findViewById(R.id.yearlistview);
		listview.setAdapter(new ArrayAdapter<String>(this,
				R.layout.popwindowyear_item, items));
		// Width wraps the list; the height of 500 is in pixels.
		final PopupWindow pop = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT, 500);
		// A non-null background is needed for outside touches and Back to close the popup.
		pop.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// The inflated view is not laid out yet, so getHeight() returns 0 and the popup sits 10
		// pixels below the screen center.
		pop.showAtLocation(view, Gravity.CENTER, 0, view.getHeight() + 10);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		// Applies the focus and touch flags set after showAtLocation to the popup already showing.
		pop.update();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Index 1 writes the year text; any other value writes the month text.
				if (index == 1) {
					fouraccount_query_year.setText(items[position]);
				} else {
					fouraccount_query_month.setText(items[position]);
				}
				pop.dismiss();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}

		});
		// 关闭时恢复窗口透明度
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// Restoring alpha here also covers a popup closed by an outside touch or Back, where
			// no item click runs.
			@Override
			public void onDismiss() {
				pop.dismiss();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

	}
}
