/*
 * Shows one finished order's details and its evaluation, read only, from the FourTaskBean in the
 * intent extra "ft". The boolean extra "MyGetEvaluate" picks which set of scores and text appears.
 * For false, the labels are rewritten and the student-side scores are shown. For true, the
 * company-side scores are shown under the layout's own labels. The overall bar shows the average
 * of the three scores.
 */
package com.ralvelio.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bean.FourTaskBean;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

public class FourTask_qiyejiapinlunAcitvity extends Activity {

	/**
	 * False when the extra is missing, which selects the first branch in init.
	 */
	private Boolean flag;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourtask_qiyejiapinlun);
		UIUtils.initSystemBar(this);
		ScrollView sv = (ScrollView) findViewById(R.id.fourtask_taskstate_scrollView);
		// Scrolls 20 pixels down from the top once the layout is set.
		sv.smoothScrollTo(0, 20);
		Intent in = getIntent();
		// init reads fields of ft directly, so this extra must be supplied.
		FourTaskBean ft = (FourTaskBean) in.getSerializableExtra("ft");
		flag = in.getBooleanExtra("MyGetEvaluate", false);
		init(ft);
	}

	private void init(FourTaskBean ft) {
		TextView four_task_name = (TextView) findViewById(R.id.four_task_name);
		TextView four_task_mobile = (TextView) findViewById(R.id.four_task_mobile);
		TextView four_task_address = (TextView) findViewById(R.id.four_task_address);
		// Any empty field leaves that view with the text from its layout.
		if (!StringUtils.isEmpty(ft.accept_name)) {
			four_task_name.setText(ft.accept_name);
		}
		if (!StringUtils.isEmpty(ft.telphone)) {
			four_task_mobile.setText(ft.telphone);
		}
		if (!StringUtils.isEmpty(ft.address)) {
			four_task_address.setText(ft.address);
		}
		// The back icon uses the id from the list header layout; tapping it only closes this
		// screen.
		TextView fourtask_taskstate_backicon = (TextView) findViewById(R.id.fourtask_list_backicon);
		UIUtils.icon(fourtask_taskstate_backicon, "iconfont");
		fourtask_taskstate_backicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView fourtask_taskstate_company = (TextView) findViewById(R.id.fourtask_taskstate_company);
		TextView fourtask_taskstate_state = (TextView) findViewById(R.id.fourtask_taskstate_state);
		TextView fourtask_taskstate_content = (TextView) findViewById(R.id.fourtask_taskstate_content);
		TextView fourtask_taskstate_price = (TextView) findViewById(R.id.fourtask_taskstate_price);
		TextView fourtask_taskstate_number = (TextView) findViewById(R.id.fourtask_taskstate_number);
		TextView fourtask_servicestate_payfinish_date = (TextView) findViewById(R.id.fourtask_servicestate_payfinish_date);
		RatingBar study = (RatingBar) findViewById(R.id.fourtask_servicestate_payfinish_study);
		RatingBar integrity = (RatingBar) findViewById(R.id.fourtask_servicestate_payfinish_integrity);
		RatingBar manage = (RatingBar) findViewById(R.id.fourtask_servicestate_payfinish_manage);
		EditText edittext = (EditText) findViewById(R.id.fourtask_servicestate_payfinish_edittext);
		RatingBar evaluate = (RatingBar) findViewById(R.id.fourtask_servicestate_payfinish_evaluate);
		if (!StringUtils.isEmpty(ft.qiyetitle)) {
			fourtask_taskstate_company.setText(ft.qiyetitle);
		}
		// The state text is fixed here, whatever the bean holds.
		fourtask_taskstate_state.setText("支付完成");
		if (!StringUtils.isEmpty(ft.qiyekehu)) {
			fourtask_taskstate_content.setText(ft.qiyekehu);
		}
		if (!StringUtils.isEmpty(ft.order_amount)) {
			fourtask_taskstate_price.setText(ft.order_amount);
		}
		if (!StringUtils.isEmpty(ft.order_no)) {
			fourtask_taskstate_number.setText(ft.order_no);
		}
		if (!StringUtils.isEmpty(ft.complete_time)) {
			fourtask_servicestate_payfinish_date.setText(ft.complete_time);
		}
		TextView fourtask_sum = (TextView) findViewById(R.id.fourtask_sum);
		TextView degree = (TextView) findViewById(R.id.fourtask_degree);
		TextView level = (TextView) findViewById(R.id.fourtask_level);
		TextView voice = (TextView) findViewById(R.id.fourtask_voice);
		// With flag false the four labels are replaced before the first set of scores is shown.
		if (!flag) {
			fourtask_sum.setText("你的总评价:");
			degree.setText("学习态度:");
			level.setText("企业诚信度:");
			voice.setText("管理水平:");
			study.setRating(ft.xuexitaidu);
			integrity.setRating(ft.qiyechengxindu);
			manage.setRating(ft.guanlishuiping);
			// Dividing by 3F keeps the fraction, so scores of 5, 4 and 4 give 13 / 3 ≈ 4.33 on the
			// overall bar rather than 4.
			float sum = (ft.xuexitaidu + ft.qiyechengxindu + ft.guanlishuiping) / 3F;
			evaluate.setRating(sum);
			edittext.setText(ft.zxspingjianeirong);
			// Removing the key listener stops typing, so the evaluation text can be read but not
			// edited.
			edittext.setKeyListener(null);
		} else {
			// The layout's own labels stay in place for this set of scores.
			study.setRating(ft.manyidu);
			integrity.setRating(ft.zhuanyeshuiping);
			manage.setRating(ft.biaodashuiping);
			// Averaged the same way, so 3, 4 and 5 give 4.0.
			float sum = (ft.manyidu + ft.zhuanyeshuiping + ft.biaodashuiping) / 3F;
			evaluate.setRating(sum);
			edittext.setText(ft.qiyepingjianeirong);
			edittext.setKeyListener(null);
		}
	}
}
