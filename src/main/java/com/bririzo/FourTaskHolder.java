/*
 * Builds a task row from a FourTaskBean whose look depends on indent, which is fixed for each
 * holder. refreshDate shows the enterprise title or a deleted-order notice, copies customer,
 * amount, number and time when they are non-empty, and maps zixunshistatus to a status label. It
 * also reveals Linear2 for indent "2" or "3". The activity supplies the style and color used in
 * the deleted case.
 */
package com.bririzo;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.FourTaskBean;
import com.ralvelio.task.FourTaskActivity;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

/**
 * 四个界面
 * 任务界面listview的holder创建类
 */
@SuppressLint("ResourceAsColor")
public class FourTaskHolder extends BaseHolder<FourTaskBean>{

	private TextView name;
	private TextView fourTask_item_state;
	private LinearLayout Linear2;
	private TextView fourTask_item_name;
	private TextView fourtask_list_item_content;
	private TextView fourtask_list_item_money;
	private TextView fourtask_list_item_number;
	private TextView fourtask_list_item_time;
	private String indent;
	private TextView fourtask_list_item_timename;
	private FourTaskActivity activity;
	// 布局给订单名的字色和字号, 复用的行显示正常订单时还原
	private ColorStateList nameColors;
	private float nameSize;

	/**
	 * Both values are stored only after into() has run, so into() must not use them; indent must
	 * be non-null because refreshDate calls indent.equals.
	 */
	public FourTaskHolder(String indent, FourTaskActivity activity) {
		this.indent = indent;
		this.activity = activity;
	}

	@Override
	public View into() {
		View view = LayoutInflater.from(UIUtils.getcontext()).inflate(R.layout.fourtask_list_item, null);
		fourTask_item_name = (TextView) view.findViewById(R.id.fourTask_item_name);
		// These are read straight after inflation, before refreshDate can restyle the view, so
		// they keep the XML values.
		nameColors = fourTask_item_name.getTextColors();
		nameSize = fourTask_item_name.getTextSize();
		name = (TextView) view.findViewById(R.id.name);
		fourTask_item_state = (TextView) view.findViewById(R.id.fourTask_item_state);
		fourtask_list_item_content = (TextView) view.findViewById(R.id.fourtask_list_item_content);
		fourtask_list_item_money = (TextView) view.findViewById(R.id.fourtask_list_item_money);
		fourtask_list_item_number = (TextView) view.findViewById(R.id.fourtask_list_item_number);
		fourtask_list_item_time = (TextView) view.findViewById(R.id.fourtask_list_item_time);
		fourtask_list_item_timename = (TextView) view.findViewById(R.id.fourtask_list_item_timename);
		Linear2 = (LinearLayout) view.findViewById(R.id.Linear2);
		return view;
	}

	@Override
	public void refreshDate(FourTaskBean data) {
		
		if(!StringUtils.isEmpty(data.qiyetitle)){
			fourTask_item_name.setText(data.qiyetitle);
			name.setVisibility(View.VISIBLE);
			// getTextSize returns pixels, so the size is put back with COMPLEX_UNIT_PX; for
			// example, 16sp at a scale of 2.0 was stored as 32 and is restored as 32px, not 32sp.
			fourTask_item_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
			fourTask_item_name.setTextColor(nameColors);
		}else{
			// A recycled view showing a normal order again gets name and the layout's look back above.
			name.setVisibility(View.GONE);
			fourTask_item_name.setText("该任务定单已删除");
			// The style applies its attributes, and the explicit setTextColor after it sets the
			// final color to fontblack.
			fourTask_item_name.setTextAppearance(activity, R.style.text_style);
			fourTask_item_name.setTextColor(activity.getResources().getColor(R.color.fontblack));
		}
		
		if(!StringUtils.isEmpty(data.qiyekehu)){
			fourtask_list_item_content.setText(data.qiyekehu);
		}
		if(!StringUtils.isEmpty(data.order_amount)){
			fourtask_list_item_money.setText(data.order_amount);
		}
		if(!StringUtils.isEmpty(data.order_no)){
			fourtask_list_item_number.setText(data.order_no);
		}
		if(!StringUtils.isEmpty(data.add_time)){
			fourtask_list_item_time.setText(data.add_time);
		}
		
		// -1 marks a missing status and falls to the default error label; a non-numeric string
		// makes Integer.valueOf throw NumberFormatException.
		int status = -1;
		if(!StringUtils.isEmpty(data.zixunshistatus)){
			status = Integer.valueOf(data.zixunshistatus);
		}
		
		switch (status) {
		// Status 0 reads as bid won only for indent "1"; for "2" and any other indent it reads as
		// paid.
		case 0:
			if(indent.equals("1")){
				fourTask_item_state.setText("已中标");
			}else if(indent.equals("2")){
				fourTask_item_state.setText("已付款");
			}else {
				fourTask_item_state.setText("已付款");
			}
			break;
		case 1:
			fourTask_item_state.setText("已中标");
			break;
		case 2:
			fourTask_item_state.setText("完成服务");
			break;
		case 3:
			fourTask_item_state.setText("支付完成");
			break;
		case 4:
			fourTask_item_state.setText("退款中");
			break;
		case 5:
			fourTask_item_state.setText("拒绝退款");
			break;
		case 6:
			fourTask_item_state.setText("已退款");
			break;
		default:
			fourTask_item_state.setText("订单出错");
			break;
		}
		
		// Linear2 is only ever made visible here, never hidden, so with indent "1" it keeps the
		// layout's visibility; because indent is fixed per holder, a reused row never crosses
		// between these branches.
		if(indent.equals("1")){
			//已中标
		}else if(indent.equals("2")){
			//已付款
			Linear2.setVisibility(View.VISIBLE);
			
		}else if(indent.equals("3")){
			Linear2.setVisibility(View.VISIBLE);
			// Only indent "3" relabels the time field, and the other indents keep the layout's
			// label.
			fourtask_list_item_timename.setText("邀约日期:  ");
		}
		
	}

}
