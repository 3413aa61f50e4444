/*
 * Binds one invitation row from a TwoInviteBean: into inflates the layout and caches five text
 * views, and refreshDate fills in company, date, time, price and a status label. The text fields
 * are written only when non-empty, while the status label is set on every bind.
 */
package com.bririzo;

import android.view.View;
import android.widget.TextView;

import com.bean.TwoInviteBean;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

public class TwoHolderInvite extends BaseHolder<TwoInviteBean> {
	private TextView company;
	private TextView time;
	private TextView date;
	private TextView money;
	private TextView invite;
	@Override
		public View into() {
		View view = UIUtils.inflate(R.layout.twofragment_invite_item);
		company = (TextView) view.findViewById(R.id.two_invite_item_company);
		time = (TextView) view.findViewById(R.id.two_invite_item_time);
		date = (TextView) view.findViewById(R.id.two_invite_item_date);
		money = (TextView) view.findViewById(R.id.two_invite_item_money);
		invite = (TextView) view.findViewById(R.id.two_invite_item_state);
		return view;
	}
	@Override
		public void refreshDate(TwoInviteBean data) {
		if (!StringUtils.isEmpty(data.getQiye_company())) {
			company.setText(data.getQiye_company());
		}
		if (!StringUtils.isEmpty(data.getYaoyuetime())) {
			// Keeps only the text before the first space, so a value like "X Y" shows "X"; a value
			// without a space is shown whole.
			date.setText(data.getYaoyuetime().split(" ")[0]);
		}
		if (!StringUtils.isEmpty(data.getJiangtime())) {
			time.setText(data.getJiangtime());
		}
		if (!StringUtils.isEmpty(data.getPrice())) {
			money.setText(data.getPrice());
		}
		String status = data.getStatus();
		// Maps status "0", "1", "2" and "3" onto four fixed labels; any other value, such as an
		// empty string, falls through to the last branch.
		if (status.equals("0")) {
			invite.setText("新邀约");
		}else if (status.equals("1")) {
			invite.setText("已同意");
		}else if (status.equals("2")) {
			invite.setText("已拒绝");
		}else if (status.equals("3")) {
			invite.setText("已失效");
		}else {
			invite.setText("同意邀约");
		}
		
		
	}
}
