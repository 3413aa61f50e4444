/*
 * Adds no behaviour to ImageView; it only supplies the two-argument constructor used when
 * inflating from XML.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// The app's avatar/logo image view.
public class BaseImageView extends ImageView {
	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
