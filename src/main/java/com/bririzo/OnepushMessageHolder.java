/*
 * Binds one push-message row: into inflates the layout and lets xUtils ViewUtils fill the two
 * @ViewInject fields, and refreshDate writes the message text and its converted time into them.
 */
package com.bririzo;

import android.view.View;
import android.widget.TextView;

import com.bean.pushMessagebean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;
import com.util.timeStamp;

public class OnepushMessageHolder extends BaseHolder<pushMessagebean>{
     @ViewInject(R.id.pushmessage_content)
	 private TextView content;
     @ViewInject(R.id.pushmessae_time)
	 private TextView time;
	@Override
	public View into() {
		View view=UIUtils.inflate(R.layout.one_pushmessage_item);
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void refreshDate(pushMessagebean data) {
		if (!StringUtils.isEmpty(data.inputtime)) {
			// inputtime is handed to timeStamp.timeStamp2Date to produce the displayed time; an
			// empty value skips this and the view keeps its earlier text.
			String timeStamp2Date = timeStamp.timeStamp2Date(data.inputtime, null);
			time.setText(timeStamp2Date);
		}
		if (!StringUtils.isEmpty(data.notifycontent)) {
			content.setText(data.notifycontent);
		}
	}
	

}
