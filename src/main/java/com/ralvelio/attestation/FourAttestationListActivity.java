/*
 * Shows seven headers, each of which expands or collapses the text item under it with a short
 * height animation. into applies UIUtils.icon to the header icons, binds the seven headers, arrow
 * images and content views, and collapses every content view to height zero while keeping its
 * layout params. A header tap passes that item's flag, arrow, content view, text, params and
 * animator to toggle. toggle measures the text's full height through longheight, animates the
 * height between zero and that value and returns the new flag, which onClick stores back. Each
 * item uses the fields with its own numeric suffix, so items share no state.
 */
package com.ralvelio.attestation;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldevan.zxs.main.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.util.UIUtils;

public class FourAttestationListActivity extends Activity implements OnClickListener{
	private RelativeLayout four_relative_1;
	private RelativeLayout four_relative_2;
	private RelativeLayout four_relative_3;
	private ValueAnimator animator_1;
	private ValueAnimator animator_2;
	private ValueAnimator animator_3;
	/**
	 * Each flag is true while its item is expanded; all start false, matching the zero heights set
	 * in into.
	 */
	private boolean flag_1=false;
	private boolean flag_2=false;
	private boolean flag_3=false;
	private boolean flag_4=false;
	private boolean flag_5=false;
	private boolean flag_6=false;
	private boolean flag_7=false;
	private TextView expandView_text_1;
	private TextView expandView_text_2;
	private TextView expandView_text_3;
	private TextView expandView_text_4;
	private TextView expandView_text_5;
	private TextView expandView_text_6;
	private TextView expandView_text_7;
	/**
	 * Layout params of each content view, kept from into so that toggle changes the same object
	 * the view already holds.
	 */
	private ViewGroup.LayoutParams params_1;
	private ViewGroup.LayoutParams params_2;
	private ViewGroup.LayoutParams params_3;
	private ViewGroup.LayoutParams params_4;
	private ViewGroup.LayoutParams params_5;
	private ViewGroup.LayoutParams params_6;
	private ViewGroup.LayoutParams params_7;
	private ValueAnimator animator_4;
	private ValueAnimator animator_5;
	private ValueAnimator animator_6;
	private ValueAnimator animator_7;
	private ImageView fourattestation_icondown_1;
	private ImageView fourattestation_icondown_2;
	private ImageView fourattestation_icondown_3;
	private ImageView fourattestation_icondown_4;
	private ImageView fourattestation_icondown_5;
	private ImageView fourattestation_icondown_6;
	private ImageView fourattestation_icondown_7;
	private RelativeLayout four_relative_4;
	private RelativeLayout four_relative_5;
	private RelativeLayout four_relative_6;
	private RelativeLayout four_relative_7;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourattestation_list);	
		UIUtils.initSystemBar(this);
		into();
	}
	private void into() {
		TextView tv=(TextView) findViewById(R.id.fourattestation_lefticons);
		UIUtils.icon(tv, "iconfont");
		TextView icon_1=(TextView) findViewById(R.id.fourattestation_icon_1);
		UIUtils.icon(icon_1, "ab");
		fourattestation_icondown_1=(ImageView) findViewById(R.id.fourattestation_icondown_1);
		TextView icon_2=(TextView) findViewById(R.id.fourattestation_icon_2);
		UIUtils.icon(icon_2, "ab");
		fourattestation_icondown_2=(ImageView) findViewById(R.id.fourattestation_icondown_2);
		TextView icon_3=(TextView) findViewById(R.id.fourattestation_icon_3);
		UIUtils.icon(icon_3, "ab");
		fourattestation_icondown_3=(ImageView) findViewById(R.id.fourattestation_icondown_3);
		TextView icon_4=(TextView) findViewById(R.id.fourattestation_icon_4);
		UIUtils.icon(icon_4, "ab");
		fourattestation_icondown_4=(ImageView) findViewById(R.id.fourattestation_icondown_4);
		TextView icon_5=(TextView) findViewById(R.id.fourattestation_icon_5);
		UIUtils.icon(icon_5, "ab");
		fourattestation_icondown_5=(ImageView) findViewById(R.id.fourattestation_icondown_5);
		TextView icon_6=(TextView) findViewById(R.id.fourattestation_icon_6);
		UIUtils.icon(icon_6, "ab");
		fourattestation_icondown_6=(ImageView) findViewById(R.id.fourattestation_icondown_6);
		TextView icon_7=(TextView) findViewById(R.id.fourattestation_icon_7);
		UIUtils.icon(icon_7, "ab");
		fourattestation_icondown_7=(ImageView) findViewById(R.id.fourattestation_icondown_7);
		/**七个标题栏 （分类标题）*/
		four_relative_1 = (RelativeLayout) findViewById(R.id.four_relative_1);
		four_relative_2 = (RelativeLayout) findViewById(R.id.four_relative_2);
		four_relative_3 = (RelativeLayout) findViewById(R.id.four_relative_3);
		four_relative_4 = (RelativeLayout) findViewById(R.id.four_relative_4);
		four_relative_5 = (RelativeLayout) findViewById(R.id.four_relative_5);
		four_relative_6 = (RelativeLayout) findViewById(R.id.four_relative_6);
		four_relative_7 = (RelativeLayout) findViewById(R.id.four_relative_7);
		four_relative_1.setOnClickListener(this);
		four_relative_2.setOnClickListener(this);
		four_relative_3.setOnClickListener(this);
		four_relative_4.setOnClickListener(this);
		four_relative_5.setOnClickListener(this);
		four_relative_6.setOnClickListener(this);
		four_relative_7.setOnClickListener(this);
		/**七个内容item*/
		expandView_text_1 = (TextView) findViewById(R.id.expandView_text_1);
		expandView_text_2 = (TextView) findViewById(R.id.expandView_text_2);
		expandView_text_3 = (TextView) findViewById(R.id.expandView_text_3);
		expandView_text_4 = (TextView) findViewById(R.id.expandView_text_4);
		expandView_text_5 = (TextView) findViewById(R.id.expandView_text_5);
		expandView_text_6 = (TextView) findViewById(R.id.expandView_text_6);
		expandView_text_7 = (TextView) findViewById(R.id.expandView_text_7);
		// Each content view starts collapsed, and the returned params are stored for toggle to
		// resize later.
		params_1 = intoheight(expandView_text_1,params_1);
		params_2 = intoheight(expandView_text_2,params_2);
		params_3 = intoheight(expandView_text_3,params_3);
		params_4 = intoheight(expandView_text_4,params_4);
		params_5 = intoheight(expandView_text_5,params_5);
		params_6 = intoheight(expandView_text_6,params_6);
		params_7 = intoheight(expandView_text_7,params_7);
	}
	public void backleft(View v){
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.four_relative_1:
			// The text is read at tap time, so a changed content text is measured on the next tap.
			// Each case stores toggle's result back in its flag; without that the item would try
			// to expand on every tap.
			flag_1=toggle(flag_1,fourattestation_icondown_1,expandView_text_1,expandView_text_1.getText().toString(),params_1,animator_1);
			break;
		case R.id.four_relative_2:
			flag_2=toggle(flag_2,fourattestation_icondown_2,expandView_text_2,expandView_text_2.getText().toString(),params_2,animator_2);
			break;
		case R.id.four_relative_3:
			flag_3=toggle(flag_3,fourattestation_icondown_3,expandView_text_3,expandView_text_3.getText().toString(),params_3,animator_3);
			break;
		case R.id.four_relative_4:
			flag_4=toggle(flag_4,fourattestation_icondown_4,expandView_text_4,expandView_text_4.getText().toString(),params_4,animator_4);
			break;
		case R.id.four_relative_5:
			flag_5=toggle(flag_5,fourattestation_icondown_5,expandView_text_5,expandView_text_5.getText().toString(),params_5,animator_5);
			break;
		case R.id.four_relative_6:
			flag_6=toggle(flag_6,fourattestation_icondown_6,expandView_text_6,expandView_text_6.getText().toString(),params_6,animator_6);
			break;
		case R.id.four_relative_7:
			flag_7=toggle(flag_7,fourattestation_icondown_7,expandView_text_7,expandView_text_7.getText().toString(),params_7,animator_7);
			break;

		default:
			break;
		}
	}
	/**
	 * 展开/收起动画处理的方法
	 *
	 */
	private boolean toggle(boolean flag1, final ImageView iv,final TextView tv,String text, final ViewGroup.LayoutParams params,ValueAnimator animator) {
		// The full height is measured again on every tap, for expanding and collapsing alike, from
		// the content view's current measured width.
		int longheight=longheight(tv, text);
		// An expanded item (flag true) gets the up arrow and shrinks from full height to 0, and a
		// collapsed one gets the down arrow and grows from 0. With a full height of 120 px, the
		// first tap animates 0 to 120 over 200 ms and returns true, and the next animates 120 to 0
		// and returns false.
		if(flag1){
			iv.setImageResource(R.drawable.up);
			// The animator parameter is replaced here by a new animator on every call.
			animator = ValueAnimator.ofInt(longheight,0);
			flag1=false;
		}else{
			iv.setImageResource(R.drawable.down);
			animator = ValueAnimator.ofInt(0,longheight);
			flag1=true;
		}
		if (animator != null) {
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer) animation.getAnimatedValue();
					// Setting the height on the shared params and applying them again makes the
					// view lay out anew on each animation frame.
					params.height=value;
					tv.setLayoutParams(params);
				}
			});
			animator.setDuration(200);
			animator.start();
		}
		return flag1;
	}
	
	/**
	 * 将内容布局的高度设为0
	 * @param expandViews 内容Textview
	 * @return 参数
	 */
	private ViewGroup.LayoutParams intoheight(TextView expandViews,ViewGroup.LayoutParams params) {
		// The params argument is replaced below by the view's own layout params.
		expandViews.measure(0, 0);
		expandViews.getMeasuredHeight();
		// The cast requires each content view to sit in a LinearLayout. The same object is
		// returned, so the view and the caller's field share it.
		params = (LinearLayout.LayoutParams) expandViews.getLayoutParams();
		params.height=0;
		expandViews.setLayoutParams(params);
		return params;
	}
	/**
	 * 计算字符串显示的高度
	 * @param textview 内容Textview，取其宽度
	 * @param text 字符串
	 * @return 字符串的高度
	 */
	private int longheight(TextView textview,String text) {
		// The height is measured on a separate TextView, so the content view's zero height cannot
		// limit it. That copy takes the content view's width exactly, a 14 sp text size and
		// default padding, and may grow to at most 2222 px.
		int width=textview.getMeasuredWidth();
		TextView tv=new TextView(this);
		tv.setText(text);    
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(2222, View.MeasureSpec.AT_MOST);
		tv.measure(widthMeasureSpec, heightMeasureSpec);
		return tv.getMeasuredHeight();
	}
}
