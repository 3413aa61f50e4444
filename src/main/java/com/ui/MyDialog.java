/*
 * Creates a dialog with the given theme, sets its content view and sizes its window in
 * density-independent units: a width of 300 at density 2.0 becomes 600 px.
 */
package com.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

// The app's sized dialog (width/height in dp, 0 = wrap_content).
public class MyDialog extends Dialog {
	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		float d = context.getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (width * d);
		p.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (height * d);
		getWindow().setAttributes(p);
	}
}
