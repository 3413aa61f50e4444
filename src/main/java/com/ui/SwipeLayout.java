/*
 * A row whose child 1 slides left over child 0 to reveal it, its offset clamped between minus
 * child 0's width and 0. onInterceptTouchEvent records the start point and current offset on DOWN
 * and claims the gesture once a move is mostly horizontal and beyond touch slop; onTouchEvent then
 * drags the content and on release snaps it open past half the width, or shut. Opening registers
 * the row with SwipeLayoutManager, which closes any other open row, and close unregisters it.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

// The app's swipe-to-reveal row: child 0 = menu (right, behind), child 1 = content.
public class SwipeLayout extends FrameLayout {
	private int slop;
	private float downX, downY, startX;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			startX = getChildAt(1).getTranslationX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && dx > slop && dx > Math.abs(ev.getY() - downY)) {
			// Stops the parent list from taking the gesture as a vertical scroll once this row has
			// claimed it.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View content = getChildAt(1);
		int w = getChildAt(0).getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// startX lets a drag continue from the current offset: with a 200 px menu, an open row
			// at -200 dragged 50 px right sits at -150, and every value is clamped to -200..0.
			content.setTranslationX(Math.max(-w, Math.min(0, startX + ev.getX() - downX)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Half the menu width is the snap point: with w = 200, an offset of -120 opens and -80
			// closes.
			if (content.getTranslationX() < -w / 2f) {
				SwipeLayoutManager.getInstance().setCurrentLayout(this);
				content.animate().translationX(-w);
			} else {
				close();
			}
			break;
		}
		return true;
	}

	public void close() {
		getChildAt(1).animate().translationX(0);
		SwipeLayoutManager m = SwipeLayoutManager.getInstance();
		// Clears the manager only when this row is its current one, so closing a row that is not
		// open leaves another open row registered.
		if (m.current == this) {
			m.clearCurrentLayout();
		}
	}
}
