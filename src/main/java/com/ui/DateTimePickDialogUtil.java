/*
 * Builds and shows a date-only picker dialog seeded from a formatted date-time string, then writes
 * the chosen date back into an EditText in the same pattern. The constructor only stores the
 * activity and initial text; dateTimePicKDialog parses that text into a Calendar shared with the
 * button listener. Only year, month and day are picked, so the hour and minute written back are
 * the parsed ones, or the current ones if parsing failed.
 */
package com.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

// The app's date picker dialog ("yyyy年MM月dd日 HH:mm").
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText target) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		final Calendar c = Calendar.getInstance();
		try {
			// On ParseException c keeps the current date and time, so the picker opens on today.
			c.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
		}
		final DatePicker picker = new DatePicker(activity);
		// Calendar.MONTH is zero-based, as DatePicker expects, so values pass through unchanged.
		picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		return new AlertDialog.Builder(activity).setTitle(initDateTime).setView(picker)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the date fields of c change, so an initial time of 14:30 is still
						// 14:30 after a new day is chosen; the dialog title keeps the initial
						// text.
						c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
						target.setText(format.format(c.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
