/*
 * A ScrollView that lists items as equal-height rows with offset blank rows above and below, sized
 * to 2·offset+1 rows so the selected item sits in the middle. setItems rebuilds the rows and
 * selects index 0; select scrolls to index·itemHeight, recolours the rows and reports to the
 * listener. After a finger lift, check polls scrollY every 50 ms until it stops changing, then
 * snaps to the nearest row. setItems needs layout params already present, as when inflated from
 * XML.
 */
package com.ui;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

// The app's wheel picker.
public class WheelView extends ScrollView {
	private LinearLayout views;
	private List<String> items;
	private int offset = 1;
	private int itemHeight;
	private int lastY;
	private OnWheelViewListener listener;

	private Runnable check = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y != lastY) {
				lastY = y;
				postDelayed(this, 50);
			} else {
				// Rounds to the nearest row: with itemHeight 60, scrollY 95 gives 1.58 and snaps
				// to index 2.
				select(Math.round((float) y / itemHeight));
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOnWheelViewListener(OnWheelViewListener l) {
		listener = l;
	}

	public void setItems(List<String> list) {
		items = list;
		views.removeAllViews();
		// Runs from -offset to size+offset-1, so offset 1 with 3 items builds 5 rows, the first
		// and last blank and not clickable.
		for (int i = -offset; i < list.size() + offset; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setPadding(0, 15, 0, 15);
			if (i >= 0 && i < list.size()) {
				final int index = i;
				tv.setText(list.get(i));
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						select(index);
					}
				});
			}
			views.addView(tv);
		}
		// All rows share padding and text size, so the first row's measured height serves for
		// every row.
		views.getChildAt(0).measure(0, 0);
		itemHeight = views.getChildAt(0).getMeasuredHeight();
		// Offset 1 and 60 px rows make the view 180 px tall.
		getLayoutParams().height = itemHeight * (offset * 2 + 1);
		select(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// lastY -1 never equals a scroll position, so the first check always polls again and
			// the snap comes only after two equal readings 50 ms apart.
			lastY = -1;
			postDelayed(check, 50);
		}
		return super.onTouchEvent(ev);
	}

	private void select(int index) {
		smoothScrollTo(0, index * itemHeight);
		// Row index+offset holds the item because of the leading blank rows; it gets the highlight
		// colour and every other row the dim one.
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == index + offset ? 0xff0288ce : 0xffbbbbbb);
		}
		if (listener != null) {
			listener.onSelected(index, items.get(index));
		}
	}

	/**
	 * A class with an empty method rather than an interface, so a listener overrides only what it
	 * needs.
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}
}
