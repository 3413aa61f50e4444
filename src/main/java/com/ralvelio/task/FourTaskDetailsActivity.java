/*
 * Shows the details of one order passed in through the Intent. A summary header goes into frame_1,
 * and one status panel, picked by the order's zixunshistatus value, goes into frame_2. Completing
 * the service, deciding a refund and rating the client each POST JSON on a new thread and pass the
 * response string to the one Handler, tagged in arg1 (1 complete service, 2 rating, 3 refund
 * decision), which updates views on the main thread. onCreate must build the handler before the
 * panels, and INto must run before IntoTwo, because IntoTwo writes to the state label that INto
 * binds.
 */
package com.ralvelio.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bean.FourTaskBean;
import com.http.HttpHelper;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FourTaskDetailsActivity extends Activity {

	
/**
 * The title label lives in the activity layout; the state label is found in the header that INto
 * inflates, and IntoTwo and the handler later overwrite it.
 */
private TextView fourtask_taskstate_title,fourtask_taskstate_state;
/**
 * Order kind from the "indent" extra; the code tests "0", "1", "2" and "3". When it is null,
 * titles and labels keep their layout text.
 */
private String indent;
/**
 * SumEvaluate and evaluate are bound only in payfinish, and only the rating reply (arg1 2) touches
 * them, which needs the button that payfinish wires.
 */
private LinearLayout SumEvaluate;
private RatingBar evaluate;
/**
 * Guards against a double rating submit: cleared when a submit starts, set back when a reply
 * reaches the handler or the post returns null.
 */
private Boolean isbtok=true;
/**
 * btok is bound in payfinish; the complete-service button is bound in win and kept so the handler
 * can restyle it after success.
 */
private Button btok,fourtask_servicestate_Checked_btok;
private EditText edittext;

/**
 * v1 is the service-state layout and v2 the refund layout; IntoTwo inflates both but adds at most
 * one to frame_2.
 */
private View v1;
private View v2;


/**
 * Bound only in payfinish; the handler reads them to average the submitted scores.
 */
private RatingBar study,integrity,manage;
private Handler handler;
/**
 * The "config" preferences; "uid" is read again for each request.
 */
private SharedPreferences spf;
/**
 * frame_1 holds the order header and frame_2 holds the status panel.
 */
private FrameLayout frame_1,frame_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourtask_details);
		UIUtils.initSystemBar(this);
		
		TextView fourtask_taskstate_backicon=(TextView) findViewById(R.id.fourtask_taskstate_backicon);
		fourtask_taskstate_title=(TextView) findViewById(R.id.fourtask_taskstate_title);

		
        UIUtils.icon(fourtask_taskstate_backicon,"iconfont");
		
		fourtask_taskstate_backicon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
		}});
		frame_1=(FrameLayout) findViewById(R.id.fourtask_details_frame_1);
		frame_2=(FrameLayout) findViewById(R.id.fourtask_details_frame_2);
		spf = this.getSharedPreferences("config", MODE_PRIVATE);
		ScrollView ScrollView=(ScrollView) findViewById(R.id.fourtask_details_ScrollView);
		ScrollView.smoothScrollTo(0, 20);
		// The handler must exist before any panel button can start a request that posts to it.
		gethander();
		Intent in=this.getIntent();
		// The bean is used without a null check; if the "ft" extra is missing, INto throws a
		// NullPointerException on its first field.
		FourTaskBean ft=(FourTaskBean) in.getSerializableExtra("ft");
		indent=in.getStringExtra("indent");
		INto(ft);
		IntoTwo(ft);
		
	}



	private void gethander() {
		// With no Looper argument the Handler binds to the creating thread's looper, here the main
		// thread, so handleMessage may touch views.
		handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg != null) {

						// 完成服务的请求结果
						if (msg.arg1 == 1 && msg.obj != null) {
							String result = (String) msg.obj;
							JSONObject json;
							try {
								json = new JSONObject(result);
								// Appending "" turns a numeric or string code into text for the
								// comparisons. A reply without "code" throws JSONException, which
								// is only printed.
								String code = json.get("code") + "";
								// "88" is the code each of the three reply branches treats as
								// success.
								if (code.equals("88")) {
									fourtask_servicestate_Checked_btok.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_gray));
									// Colours the same step markers that finishservice colours, so
									// the panel looks like status "2" without reloading.
									v1.findViewById(R.id.fourtask_refund).setBackgroundDrawable(
											getResources().getDrawable(R.drawable.circlebackgound));
									v1.findViewById(R.id.fourtask_refund_1).setBackgroundColor(
											getResources().getColor(R.color.icongreen));
									((TextView)v1.findViewById(R.id.finishServicer)).setTextColor(getResources().getColor(R.color.icongreen));
									fourtask_taskstate_state.setText("完成服务");
									
								} else if (code.equals("210")) {
									// Any code other than the three listed is ignored here without
									// a message.
									UIUtils.Toast("数据为空!请退出登陆 重试");
								} else if (code.equals("232")) {
									UIUtils.Toast("操作失败!");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

					}
						else if (msg.arg1 == 2 && msg.obj != null) {
							// 提交结束, 失败时可再次提交
							isbtok=true;
							String result = (String) msg.obj;
							JSONObject json;
							try {
								json = new JSONObject(result);
								String code = json.get("code") + "";
								if (code.equals("88")) {
									study.setIsIndicator(true);
									integrity.setIsIndicator(true);
									manage.setIsIndicator(true);
									evaluate.setIsIndicator(true);
									// Shown total is the plain mean of the three scores, e.g. 4 +
									// 5 + 3 = 12, and 12 / 3 = 4.0 in the evaluate bar.
									float  total=(study.getRating()+integrity.getRating()+manage.getRating());
									float sum=total/3;
									 evaluate.setRating(sum);
									SumEvaluate.setVisibility(View.GONE);
									// A null key listener makes the comment box read-only while
									// keeping the text on screen.
									edittext.setKeyListener(null);
									String text=edittext.getText().toString();
									// toString never returns null here; the empty check hides a
									// comment box the user left blank.
									if(text==null || text.equals("")){
										edittext.setVisibility(View.GONE);
									}
									btok.setVisibility(View.GONE);
									UIUtils.Toast("评价成功");
									
									
								} else {
									// A missing "desc" throws JSONException, which is caught and
									// printed.
									UIUtils.Toast(json.getString("desc"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						else if(msg.arg1 == 3 && msg.obj != null){
							String result = (String) msg.obj;
							JSONObject json;
							try {
								json = new JSONObject(result);
								String code = json.get("code") + "";
								// Only failure is reported; dialog has already switched the refund
								// views before the request ran.
								if (!code.equals("88")) {
									UIUtils.Toast("提交失败,请稍后在试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
						}
					}
				}
			}

		};

		
	}



	private void INto(FourTaskBean ft) {
		// The header layout is filled from the bean and added to frame_1 at the end.
		View view=UIUtils.inflate(R.layout.fourtask_taskstate);
		
		TextView fourtask_taskstate_company=(TextView) view.findViewById(R.id.fourtask_taskstate_company);
		fourtask_taskstate_state=(TextView) view.findViewById(R.id.fourtask_taskstate_state);
		TextView fourtask_taskstate_content=(TextView) view.findViewById(R.id.fourtask_taskstate_content);
		TextView fourtask_taskstate_price=(TextView) view.findViewById(R.id.fourtask_taskstate_price);
		TextView fourtask_taskstate_number=(TextView) view.findViewById(R.id.fourtask_taskstate_number);
		LinearLayout fourtask_taskstate_LinearTime=(LinearLayout) view.findViewById(R.id.fourtask_taskstate_LinearTime);
		TextView fourtask_taskstate_Timename=(TextView) view.findViewById(R.id.fourtask_taskstate_Timename);  
		TextView fourtask_list_time=(TextView) view.findViewById(R.id.fourtask_list_time);
		//设置具体数据
		if (!StringUtils.isEmpty(ft.qiyetitle)) {
				fourtask_taskstate_company.setText(ft.qiyetitle);
			}
		fourtask_taskstate_content.setText(ft.qiyekehu);
		fourtask_taskstate_price.setText(ft.order_amount);
		fourtask_taskstate_number.setText(ft.order_no);
		// The time row is made visible for every order, so the indent branches below only change
		// the title and label.
		fourtask_taskstate_LinearTime.setVisibility(View.VISIBLE);
		fourtask_list_time.setText(ft.add_time);

		// "2" only retitles the screen; "3" also renames the time label; any other value keeps the
		// layout title.
		if (indent!=null) {
			if (indent.equals("2"))  {
				
				fourtask_taskstate_LinearTime.setVisibility(View.VISIBLE);
				fourtask_taskstate_title.setText("服务订单详情");

			}else if(indent.equals("3")){
				fourtask_taskstate_LinearTime.setVisibility(View.VISIBLE);
				fourtask_taskstate_Timename.setText("邀约日期: ");
				fourtask_taskstate_title.setText("邀约订单详情");
			}
		}
			//底部联系人
			TextView four_task_name=(TextView) view.findViewById(R.id.four_task_name);
			TextView four_task_mobile=(TextView) view.findViewById(R.id.four_task_mobile);
			TextView four_task_address=(TextView) view.findViewById(R.id.four_task_address);
			
			if(!StringUtils.isEmpty(ft.accept_name)){
				four_task_name.setText(ft.accept_name);
			}
			if (!StringUtils.isEmpty(ft.telphone)) {
				four_task_mobile.setText(ft.telphone);
			}
			if (!StringUtils.isEmpty(ft.address)) {
				four_task_address.setText(ft.address);
			}
			frame_1.addView(view);
	}
	
	
	private void IntoTwo(FourTaskBean ft) {
		// Both panels are inflated up front; statuses "0" to "3" use v1 and "4" to "6" use v2.
		v1=UIUtils.inflate(R.layout.fourtask_servicestate);
		TextView tv=(TextView) v1.findViewById(R.id.fourtask_zhongbiaoIcon);
		v2=UIUtils.inflate(R.layout.fourtask_refund);
			
		// A null status throws a NullPointerException on the first equals. A value outside "0" to
		// "6" adds no panel and keeps the layout state text.
		String flag = ft.zixunshistatus;
		// Status "0" or "1" opens the complete-service step. The label is "已中标" for indent "0" or
		// "1", "已付款" for any other non-null indent, and stays unchanged when indent is null.
		if(flag.equals("1")||flag.equals("0")){
			//已中标
			if (indent!=null) {
				if (indent.equals("1"))  {
					fourtask_taskstate_state.setText("已中标");
					tv.setText("   已中标");
				}else if(indent.equals("0")){
					fourtask_taskstate_state.setText("已中标");
					tv.setText("   已中标");
				}else{
					fourtask_taskstate_state.setText("已付款");
					tv.setText("   已付款");
				}
			}
			win(v1,ft);
		}else if(flag.equals("2")){
			//完成订单
			finishservice(v1,ft);
			fourtask_taskstate_state.setText("完成服务");
		}else if(flag.equals("3")){
			//付款完成
			payfinish(v1,ft);
			fourtask_taskstate_state.setText("支付完成");
			// Indent "1" keeps the icon's layout text; any other non-null indent relabels it.
			if (indent!=null) {
				if (!indent.equals("1"))  {
					tv.setText("   已付款");
				}
			}

		}else if(flag.equals("4")){
			//退款
			refund(v2,ft);
			fourtask_taskstate_state.setText("退款中");
		}else if(flag.equals("5")){
			//拒绝退款
			refuse(v2,ft);
			fourtask_taskstate_state.setText("拒绝退款");
		}else if(flag.equals("6")){
			//退款完成
			exitRefund(v2,ft);
			fourtask_taskstate_state.setText("已退款");
			
		}
		
	}
		
	/**
	 * Status "4": refund pending, so the consent and refuse buttons are shown and the finished
	 * label is hidden.
	 */
	private void refund(View view,final FourTaskBean ft){
		//订单时间
		TextView fourtask_refund_date=(TextView) view.findViewById(R.id.fourtask_refund_date);
		//退款完成
		final TextView fourtask_refund_finishrefund=(TextView) view.findViewById(R.id.fourtask_refund_finishrefund);
		//点退款
		final LinearLayout fourtask_refund_linear=(LinearLayout) view.findViewById(R.id.fourtask_refund_linear);
		Button fourtask_refund_consent=(Button) view.findViewById(R.id.fourtask_refund_consent);
		Button fourtask_refund_refuse=(Button) view.findViewById(R.id.fourtask_refund_refuse);
		//拒绝退款
		final TextView fourtask_refund_refuseRefund=(TextView) view.findViewById(R.id.fourtask_refund_refuseRefund);

		//时间
		fourtask_refund_date.setText(ft.complete_time);
		//退款完成
		fourtask_refund_finishrefund.setVisibility(View.GONE);
		//下面的按钮
		fourtask_refund_linear.setVisibility(View.VISIBLE);
		// Both buttons go through the same confirm dialog with the same three views; only the flag
		// and prompt differ.
		fourtask_refund_consent.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog("你确定同意退款吗?",true,ft,fourtask_refund_finishrefund,fourtask_refund_linear,fourtask_refund_refuseRefund);
			}
			});
		fourtask_refund_refuse.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
			dialog("你确定拒绝退款吗?",false,ft,fourtask_refund_finishrefund,fourtask_refund_linear,fourtask_refund_refuseRefund);
		}
		});
		frame_2.addView(view);
	}
	
	/**
	 * agree is the refund-finished label, refuse the button row, and refusemoney the
	 * refund-refused label; flag true approves and false refuses.
	 */
	private void dialog(String text,final boolean flag,final FourTaskBean ft,final TextView agree,final LinearLayout refuse,final TextView refusemoney){
		AlertDialog.Builder builder=new AlertDialog.Builder(FourTaskDetailsActivity.this);
		builder.setTitle(text);
		builder.setIcon(R.drawable.logo);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
			arg0.dismiss();
			// With a connection, the request starts and the views switch at once without waiting
			// for the reply. Without one, only a toast appears and the buttons stay.
			if (UIUtils.isNetworkConnected()) {
				if (flag) {
					agreeRefund(ft);
					 agree.setVisibility(View.VISIBLE);
					 refuse.setVisibility(View.GONE);
					 refusemoney.setVisibility(View.GONE);
				}else{
					refuseRefund(ft);
					 refuse.setVisibility(View.GONE);
					 agree.setVisibility(View.GONE);
					 refusemoney.setVisibility(View.VISIBLE);
				}
			}else{
				UIUtils.Toast("网络不给力,请稍后在试");
			}
			}
			
			
		});
		// Cancel does nothing more; the dialog still closes on its own.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface arg0, int arg1) {
			
		}
		});
		builder.create().show();
	}


	//拒绝退款
	private void refuseRefund(FourTaskBean ft) {
		UIUtils.Toast("拒绝退款");
		RefundData(0,ft);
	}

	//同意退款
	private void agreeRefund(FourTaskBean ft) {
		UIUtils.Toast("同意退款");
		RefundData(1,ft);
	}
	/**
	 * isOk 1 approves and 0 refuses; it is sent as text under "isok", with "type" fixed to "1".
	 */
	private void RefundData(final int isOk ,final FourTaskBean ft){
		new Thread() {
			@Override
			public void run() {
				JSONObject params = new JSONObject();
				
				String id=ft.id;
				// Android's JSONObject.put drops a key whose value is null, so without a stored
				// uid the request carries no "uid".
				final String uid = spf.getString("uid", null);
				
				try {
					params.put("id", id);
					params.put("type", "1");
					params.put("uid", uid);
					params.put("isok",isOk+"");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpHelper.HttpResult result = HttpHelper.post("http://app.example/api/Orders/tuikuanjuece.html",
						params);
				// A null result ends the thread with a toast and no handler message.
				if (result == null) {
					UIUtils.Toast("提交失败,请稍后在试");
					return;
				}
				Message msg = handler.obtainMessage();
				msg.obj = result.getString();
				// Tag 3 routes the reply to the refund branch of the handler.
				msg.arg1 = 3;
				handler.sendMessage(msg);
			}
		}.start();
	}
	//退款完成
	private void exitRefund(View view,final FourTaskBean ft){
		final TextView fourtask_exitrefund_1=(TextView) view.findViewById(R.id.fourtask_exitrefund_1);
		
		fourtask_exitrefund_1.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.circlebackgound));
		TextView fourtask_exitrefund_2=(TextView) view.findViewById(R.id.fourtask_exitrefund_2);
		fourtask_exitrefund_2.setTextColor(getResources().getColor(R.color.icongreen));
			TextView fourtask_refund_date=(TextView) view.findViewById(R.id.fourtask_refund_date);
			fourtask_refund_date.setText(ft.complete_time);
			View fourtask_straight=view.findViewById(R.id.fourtask_straight);
			fourtask_straight.setBackgroundColor(
					getResources().getColor(R.color.icongreen));
			//退款完成

			TextView fourtask_refund_finishrefund=(TextView) view.findViewById(R.id.fourtask_refund_finishrefund);
			fourtask_refund_finishrefund.setVisibility(View.VISIBLE);
			frame_2.addView(view);
	}
	
	/**
	 * Status "0" or "1": shows the checked row, hides the finish row, and wires the button that
	 * requests service completion.
	 */
	private void win(View view,final FourTaskBean ft) {
		final LinearLayout fourtask_servicestate_liner_finishservice=(LinearLayout) view.findViewById(R.id.fourtask_servicestate_liner_finishservice);
		LinearLayout fourtask_servicestate_liner_Checked=(LinearLayout) view.findViewById(R.id.fourtask_servicestate_liner_Checked);
		fourtask_servicestate_liner_Checked.setVisibility(View.VISIBLE);
		fourtask_servicestate_liner_finishservice.setVisibility(View.GONE);
		//时间
		TextView fourtask_servicestate_Checked_date=(TextView) view.findViewById(R.id.fourtask_servicestate_Checked_date);
		fourtask_servicestate_Checked_date.setText(ft.complete_time);
		// Kept in a field because the handler greys this button after a successful completion.
		fourtask_servicestate_Checked_btok=(Button) view.findViewById(R.id.fourtask_servicestate_Checked_btok);
		fourtask_servicestate_Checked_btok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The connection is checked here and again on the worker thread; if it drops in
				// between, the second check does nothing and shows no toast.
				if (UIUtils.isNetworkConnected()) {
					new Thread(){
						public void run() {
							JSONObject params=new JSONObject();
							final String uid = spf.getString("uid", null);
							if(UIUtils.isNetworkConnected()){
								// With no stored uid a login toast is shown and no request is
								// made.
								if (!StringUtils.isEmpty(uid)) {
									try {
										params.put("id", ft.id);
										params.put("uid", spf.getString("uid", null));
										params.put("type", "1");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									HttpHelper.HttpResult result=HttpHelper.post("http://app.example/api/Orders/wanchengfuwu.html", params);
									// A null result posts nothing, so the user gets no feedback.
									if (result!=null) {
										Message msg = handler.obtainMessage();
										msg.obj = result.getString();
										// Tag 1 routes the reply to the complete-service branch,
										// which restyles the steps.
										msg.arg1 = 1;
										handler.sendMessage(msg);
									}
								}else{
									UIUtils.Toast("你还没有登陆,请先登陆!");
								}
							}
						};
					}.start();
				}else{
					UIUtils.Toast("糟糕又断网....");
				}
			}
		});
		
		frame_2.addView(view);
		
	}



	/**
	 * Status "2": shows the finish row with its date and colours the first step segment and marker
	 * green; no buttons.
	 */
	private void finishservice(View view,FourTaskBean ft){
		LinearLayout fourtask_servicestate_liner_finishservice=(LinearLayout) view.findViewById(R.id.fourtask_servicestate_liner_finishservice);
		fourtask_servicestate_liner_finishservice.setVisibility(View.VISIBLE);
		TextView fourtask_servicestate_finishservice_date=(TextView) view.findViewById(R.id.fourtask_servicestate_finishservice_date);
		fourtask_servicestate_finishservice_date.setText(ft.complete_time);
		View fourtask_refund_1=view.findViewById(R.id.fourtask_refund_1);
		fourtask_refund_1.setBackgroundColor(
				getResources().getColor(R.color.icongreen));
		TextView fourtask_refund=(TextView) view.findViewById(R.id.fourtask_refund);
			fourtask_refund.setBackgroundDrawable(
					getResources().getDrawable(R.drawable.circlebackgound));
		TextView finishServicer=(TextView) view.findViewById(R.id.finishServicer);
			finishServicer.setTextColor(getResources().getColor(R.color.icongreen));

	frame_2.addView(view);
	}
	/**
	 * Status "5": shows the refused label with the order date; the button row keeps its layout
	 * visibility.
	 */
	private void refuse(View view,FourTaskBean ft){
		//订单时间
		TextView fourtask_refund_date=(TextView) view.findViewById(R.id.fourtask_refund_date);
		fourtask_refund_date.setText(ft.complete_time);
		
		//拒绝退款
		TextView fourtask_refund_refuseRefund=(TextView) view.findViewById(R.id.fourtask_refund_refuseRefund);
		fourtask_refund_refuseRefund.setVisibility(View.VISIBLE);
		
		frame_2.addView(view);
}

	/**
	 * Status "3": paid, so two step segments are coloured and the rating form is bound into the
	 * shared fields that the handler reads.
	 */
	private void payfinish(View view,final FourTaskBean ft) {
		
		LinearLayout fourtask_servicestate_scrollview_payfinish=(LinearLayout)view.findViewById(R.id.fourtask_servicestate_scrollview_payfinish);
		fourtask_servicestate_scrollview_payfinish.setVisibility(View.VISIBLE);
		TextView fourtask_servicestate_payfinish_date=(TextView)view.findViewById(R.id.fourtask_servicestate_payfinish_date);
		fourtask_servicestate_payfinish_date.setText(ft.complete_time);
		TextView fourtask_refund=(TextView) view.findViewById(R.id.fourtask_refund);
		TextView fourtask_refund_3=(TextView) view.findViewById(R.id.fourtask_refund_3);
		fourtask_refund.setBackgroundDrawable(
				this.getResources().getDrawable(R.drawable.circlebackgound));
		fourtask_refund_3.setBackgroundDrawable(
				this.getResources().getDrawable(R.drawable.circlebackgound));
		View fourtask_refund_1=view.findViewById(R.id.fourtask_refund_1);
		fourtask_refund_1.setBackgroundColor(
				this.getResources().getColor(R.color.icongreen));
		View fourtask_refund_2=view.findViewById(R.id.fourtask_refund_2);
		fourtask_refund_2.setBackgroundColor(
				this.getResources().getColor(R.color.icongreen));
		TextView finishServicer=(TextView) view.findViewById(R.id.finishServicer);
			finishServicer.setTextColor(this.getResources().getColor(R.color.icongreen));
		TextView payfinish=(TextView) view.findViewById(R.id.payfinish);
			payfinish.setTextColor(this.getResources().getColor(R.color.icongreen));
		
		study=(RatingBar) view.findViewById(R.id.fourtask_servicestate_payfinish_study);
		integrity=(RatingBar) view.findViewById(R.id.fourtask_servicestate_payfinish_integrity);
		manage=(RatingBar) view.findViewById(R.id.fourtask_servicestate_payfinish_manage);
		edittext=(EditText) view.findViewById(R.id.fourtask_servicestate_payfinish_edittext);
		SumEvaluate=(LinearLayout) view.findViewById(R.id.SumEvaluate);
		evaluate=(RatingBar) view.findViewById(R.id.fourtask_servicestate_payfinish_evaluate);
		
		btok=(Button) view.findViewById(R.id.fourtask_servicestate_payfinish_btok);
		
	// isbtok starts true and payfinish runs once per onCreate, so the listener is attached; the
	// check inside onClick does the real guarding.
	if (isbtok) {
		btok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 提交中不再重复提交
				if (!isbtok) {
					return;
				}
				String id = ft.id;
				String type = "1";
				String uid = spf.getString("uid", null);
				// getRating plus "" gives text such as "4.0", or "0.0" for an untouched bar.
				String xuexitaidu = study.getRating()+"";
				String qiyechengxindu = integrity.getRating()+"";
				String guanlishuiping = manage.getRating()+"";
				String zxspingjianeirong = edittext.getText().toString();
				if (UIUtils.isNetworkConnected()) {
					if (!StringUtils.isEmpty(id)&&!StringUtils.isEmpty(uid)) {
						if (!StringUtils.isEmpty(xuexitaidu)&&!StringUtils.isEmpty(qiyechengxindu)&&!StringUtils.isEmpty(guanlishuiping)) {
								// Cleared before the thread starts, so a second tap during the
								// request returns at the guard above.
								isbtok=false;
								SubmitEvaluateData(id ,type , uid,xuexitaidu, qiyechengxindu, guanlishuiping, zxspingjianeirong);
						}else{
							UIUtils.Toast("客户打分不能为空!");
						}
					}else{
						UIUtils.Toast("未登陆,请重新登陆");
					}
				}else{
					UIUtils.Toast("糟糕又断网了...");
				}
			}
		});
	}

		//评价
		if(ft.iszixunshipj.equals("1")){
			//不可评价
			study.setRating(ft.xuexitaidu);
			integrity.setRating(ft.qiyechengxindu);
			manage.setRating(ft.guanlishuiping);
			edittext.setText(ft.zxspingjianeirong);
			edittext.setKeyListener(null);
			btok.setVisibility(View.GONE);
			study.setIsIndicator(true);	
			integrity.setIsIndicator(true);
			manage.setIsIndicator(true);
			evaluate.setIsIndicator(true);
			
			
		}
		frame_2.addView(view);
}
	
	
	
	/**
	 * Posts the three scores and the comment with the order id and uid.
	 */
	private void SubmitEvaluateData(final String id ,final String type , final String uid,final String xuexitaidu,
			final String qiyechengxindu,final String guanlishuiping,final String zxspingjianeirong) {
		new Thread(){
			@Override
			public void run() {
				final JSONObject param=new JSONObject();
				try {
					param.put("id", id);
					param.put("type", type);
					param.put("uid", uid);
					param.put("xuexitaidu", xuexitaidu);
					param.put("qiyechengxindu", qiyechengxindu);
					param.put("guanlishuiping", guanlishuiping);
					param.put("zxspingjianeirong", zxspingjianeirong);
					HttpHelper.HttpResult result = HttpHelper.post("http://app.example/api/Orders/zixunshipingjia.html",param);
					if (result == null) {
						// Reset here because no handler message will arrive to do it.
						isbtok=true;
						UIUtils.Toast();
						return;
					}
					Message msg = handler.obtainMessage();
					// Tag 2 routes the reply to the rating branch, which resets isbtok and locks
					// the form on success.
					msg.arg1 = 2;
					msg.obj =result.getString();
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
