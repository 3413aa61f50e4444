/*
 * Adds a non-selectable text header to a ListView and turns a downward drag of more than 100 px,
 * made while the list shows its top row, into a refresh request. onTouchEvent tracks the drag
 * start and a pulled flag; on release it changes the header text and calls the listener, and the
 * caller restores the text with onRefreshComplete. Every event still reaches ListView, so normal
 * scrolling is unchanged.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

// The app's pull-to-refresh list.
public class MyRefreshListView extends ListView {
	private TextView header;
	private float downY = -1;
	private boolean pulled;
	private OnRefreshListener listener;

	public MyRefreshListView(Context context) {
		this(context, null);
	}

	public MyRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener l) {
		listener = l;
	}

	public void onRefreshComplete() {
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no DOWN was recorded, the first MOVE becomes the start point.
			if (downY < 0) {
				downY = ev.getY();
			}
			// Re-evaluated on each move, so backing off cancels the pull: from downY 50, y 180
			// sets it and y 120 clears it again.
			pulled = getFirstVisiblePosition() == 0 && ev.getY() - downY > 100;
			break;
		case MotionEvent.ACTION_UP:
			if (pulled) {
				header.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			}
		// UP falls through here so both end the gesture by clearing the pull state.
		case MotionEvent.ACTION_CANCEL:
			pulled = false;
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
