package com.norvefen.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bean.TwoServiceBean;
import com.veldevan.zxs.main.R;
import com.util.UIUtils;

public class ServiceDetailActivity extends Activity {

	private TwoServiceBean data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.two_service_details);
		UIUtils.initSystemBar(this);
		TextView viewbackicon = (TextView) findViewById(R.id.backicon);
		UIUtils.icon(viewbackicon, "iconfont");
		Intent in = getIntent();
		data = (TwoServiceBean) in.getSerializableExtra("TwoServiceBean");
		into();

	}

	private void into() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView business = (TextView) findViewById(R.id.business);
		TextView time = (TextView) findViewById(R.id.time);
		TextView preson = (TextView) findViewById(R.id.preson);
		TextView price = (TextView) findViewById(R.id.price);
		TextView des = (TextView) findViewById(R.id.des);
		title.setText(data.getTitle());
		business.setText(data.getCateidlist());
		time.setText(data.getJiangtime());
		preson.setText(data.getRenxian());
		price.setText(data.getPrice());
		des.setText(data.getDescration());
	}

	// 返回事件
	public void backleft(View v) {
		finish();
	}

	
}
