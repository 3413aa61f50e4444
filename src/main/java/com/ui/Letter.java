/*
 * Draws a vertical strip of index labels, three group labels followed by A to Z, each in an
 * equal-height slot, and maps touches to the slot under the finger. The listener hears a label
 * once each time the finger enters a new slot; lifting or cancelling resets last, so the same
 * label fires again on the next touch.
 */
package com.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// The app's alphabet side index of the city list.
public class Letter extends View {
	private static final String[] LETTERS = { "定位", "热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onTouchLetterChangListener listener;
	private int last = -1;

	public Letter(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}

	public void setOnTouchLetterChangListener(onTouchLetterChangListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each of the 29 labels gets a slot of height/29; text is 70% of a slot but no larger than
		// half the width, and each label is centred horizontally with its baseline three quarters
		// down its slot.
		float h = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(h * 0.7f, getWidth() / 2f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], (getWidth() - paint.measureText(LETTERS[i])) / 2, h * (i + 0.75f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// On a 580 px view, y = 110 gives 110 / 580 * 29 = 5.5, truncated to 5, the label "C";
		// indices outside 0..28 are ignored.
		int i = (int) (ev.getY() / getHeight() * LETTERS.length);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			last = -1;
		} else if (i != last && i >= 0 && i < LETTERS.length) {
			last = i;
			if (listener != null) {
				listener.onTouchLetter(LETTERS[i]);
			}
		}
		// Returning true for every event keeps the move events of the gesture coming to this view.
		return true;
	}

	public interface onTouchLetterChangListener {
		void onTouchLetter(String s);
	}
}
