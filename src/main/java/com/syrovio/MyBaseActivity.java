/*
 * Base for fragment activities that share one header layout. onCreate sets the firstheadview
 * layout, styles the system bar, reads the stored uid and finds the title, share and collect
 * views. It then puts the subclass's addview at index 0 of the frame layout and an optional
 * addsecondView at index 1. The title setters work only after onCreate has found the title views.
 */
package com.syrovio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.util.UIUtils;

public abstract class MyBaseActivity extends FragmentActivity {
	/**
	 * Set when the instance is built, so it refers to this activity.
	 */
	public MyBaseActivity context =MyBaseActivity.this;
	public SharedPreferences spf;
	public String uid;
	private TextView titleFontLeft;
	private TextView titlecontent;
	public View viewheight;
	public LinearLayout frameLayout;
	public TextView share,collect;
	public Bundle savedInstanceState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstheadview);
		// Kept so that subclasses, whose views are built inside onCreate, can still read the
		// restored state.
		this.savedInstanceState=savedInstanceState;
		UIUtils.initSystemBar(this);
		spf=this.getSharedPreferences("config", Context.MODE_PRIVATE);
		uid=spf.getString("uid", null);
		TextView backicon=(TextView) findViewById(R.id.backicon);
		titleFontLeft=(TextView) findViewById(R.id.titleFontLeft);
		titlecontent=(TextView) findViewById(R.id.titlecontent);
		viewheight=findViewById(R.id.viewheight);
		share = (TextView)findViewById(R.id.share);
		collect = (TextView)findViewById(R.id.collect);
		
		UIUtils.icon(backicon);
		frameLayout=(LinearLayout) findViewById(R.id.firstheadview_frameLayout);
		View view= addview();
		// addview is added without a null check; only addsecondView may return null, and then the
		// frame holds just the first view.
		frameLayout.addView(view, 0);
		View view1= addsecondView();
		if(null!=view1){
			frameLayout.addView(view1, 1);
		}
	}
	//回退
	public void backleft(View view){
		finish();
	}
	//设置左对齐字体
	public void setLeftTitle(String title){
		titleFontLeft.setText(title);
	}
	//设置标题字体
	public void setCentreTitle(String title){
		titlecontent.setText(title);
	}
	public abstract View addview();
	public abstract View addsecondView();

}
