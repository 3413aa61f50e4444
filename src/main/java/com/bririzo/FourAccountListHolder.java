/*
 * Builds one account row from a FourTaskBean, showing the order number, enterprise title, real
 * amount and completion time.
 */
package com.bririzo;

import android.view.View;
import android.widget.TextView;

import com.bean.FourTaskBean;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

public class FourAccountListHolder extends BaseHolder<FourTaskBean>{
	
	private TextView number;
	private TextView name;
	private TextView money;
	private TextView date;

	@Override
	public View into() {
		// The money and date views are looked up by ids named two_invite_item_*, so
		// fouraccount_query_item must contain those ids, or setText in refreshDate meets a null
		// view.
		View view = UIUtils.inflate(R.layout.fouraccount_query_item);
		number = (TextView) view.findViewById(R.id.fouraccount_query_item_transactionNumber);
		name = (TextView) view.findViewById(R.id.fouraccount_query_item_name);
		money = (TextView) view.findViewById(R.id.two_invite_item_money);
		date = (TextView) view.findViewById(R.id.two_invite_item_date);
		return view;
	}

	@Override
	public void refreshDate(FourTaskBean data) {
		// Each field is copied only when non-empty, so an empty field leaves whatever text the
		// reused view already holds.
		if(!StringUtils.isEmpty(data.order_no)){
			number.setText(data.order_no);
		}
		if(!StringUtils.isEmpty(data.qiyetitle)){
			name.setText(data.qiyetitle);
		}
		if(!StringUtils.isEmpty(data.real_amount)){
			money.setText(data.real_amount);
		}
		if(!StringUtils.isEmpty(data.complete_time)){
			date.setText(data.complete_time);
		}
	}

}
