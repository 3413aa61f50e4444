/*
 * Handles push broadcasts: for action 10001 it parses the payload JSON and reads a nested
 * "content" JSON string whose "type" selects a handler. Most handlers post an HTTP request for
 * order or task details, then either post a notification or show a system-alert dialog built from
 * the parsed reply. The fields context, uid, notifycontent and notifytitle are set in onReceive
 * and read later by the asynchronous callbacks, so they always hold the values of the most recent
 * broadcast. Action 10002 reads a client id but does nothing further here.
 */
package com.ixranix;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.FourTaskBean;
import com.bean.OnefragmentBean;
import com.bean.TwoInviteBean;
import com.ralvelio.task.FourTaskActivity;
import com.ralvelio.task.FourTaskDetailsActivity;
import com.ralvelio.task.FourTask_qiyejiapinlunAcitvity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.belnofen.OneDetails_Acitvity;
import com.ui.MyDialog;
import com.util.StringUtils;
import com.util.UIUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	透传消息：这是收发透传消息的主要通道，你可以定制不同的消息类型用以完成不同的功能。例如动态通知
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * Kept from the latest onReceive so that sendNotify, which runs inside an HTTP callback, has a
	 * context to post with.
	 */
	private	Context  	  context;
	private SharedPreferences spf;
	/**
	 * Read from the "config" preferences on every broadcast and sent as the "uid" request
	 * parameter; null when the key has never been stored.
	 */
	private String uid;
	/**
	 * Set before any request starts and read only when the response arrives; a newer broadcast
	 * arriving first overwrites it.
	 */
	private String notifycontent;//消息内容
	private String notifytitle;//消息标题

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		// Preferences come from UIUtils.getcontext(), not from the broadcast's context argument.
		spf = UIUtils.getcontext().getSharedPreferences("config", Context.MODE_PRIVATE);

		uid = spf.getString("uid", null);
		// Bundle.getInt returns 0 when "action" is absent, so such broadcasts fall to default and
		// are ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// The payload bytes are turned into text with the platform default charset.
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				Log.e("payload", new String(payload));
				try {
					JSONObject json = new JSONObject(new String(payload));
					// "content" carries JSON as a string and is parsed a second time; if it is
					// missing or malformed the JSONException below is caught and nothing is sent
					// or shown.
					JSONObject jobo = new JSONObject(json.getString("content"));
					// optString returns "" for a missing key, so a missing or unknown type matches
					// no branch and the broadcast is ignored.
					String type = jobo.optString("type");
					String id = jobo.optString("id");
					// Forwarded as the "type" request parameter, and later as the "indent" and
					// "type" extras of a notification.
					String t= jobo.optString("t");
					notifycontent=json.optString("notifycontent");
					notifytitle=json.optString("notifytitle");

					if(null != id){
						if(type.equals("qiangdan")) {//qiangdan
							getQiangDanData(id);
						}else if(type.equals("zbinfo")) {//zbinfo
							getNewOrderData(id,t);
						}else if(type.equals("qryzf")) {//qryzf
							// The int chooses what the callback does with the reply; qryzf and
							// qyjsqtk both use 3, so both open the details screen.
							EntrepreneurPayFinishData(id, "http://app.example/api/Orders/xiangqing.html", 3, t);
						}else if(type.equals("qyjdp")) {//qyjdp
							EntrepreneurPayFinishData(id, "http://app.example/api/Orders/xiangqing.html", 4, t);
						}else if(type.equals("qyjsqtk")) {//qyjsqtk
							EntrepreneurPayFinishData(id, "http://app.example/api/Orders/xiangqing.html", 3, t);
						}else if(type.equals("xdzxfw")) {//xdzxfw
							EntrepreneurPayFinishData(id, "http://app.example/api/Orders/xiangqing.html", 5, t);
						}else if(type.equals("renzheng")) {//renzheng认证
							// getString throws if realname_status is missing, which is caught
							// below; the preference is written only for a non-empty value, so an
							// empty value keeps the old one.
							String realname_status=  jobo.getString("realname_status");
							if (!StringUtils.isEmpty(realname_status)) {
								spf.edit().putString("realname_status",
										realname_status).commit();
							}
						}else if(type.equals("qyjyjwczf")) {
							EntrepreneurPayFinishData(id, "http://app.example/api/Orders/xiangqing.html", 6, t);
						}else if(type.equals("xdyyfwya")) {
							EntrepreneurPayFinishData(id, "http://app.example/api/Orders/xiangqing.html", 7, t);
						}
					}
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
            break;
            
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			break;
		default:
			break;
		}
	}
	/**
	 * Posts id, type and the stored uid, parses the reply with parseJson, then uses flag to choose
	 * the follow-up: 3, 4, 6 and 7 post a notification opening different screens, and 5 shows the
	 * dialog titled "新服务". Any other flag, a null parse result or a failed request leads to
	 * nothing.
	 */
	private void EntrepreneurPayFinishData(String id, String url, final int flag, final String type) {
		String[][] paramsPayFinish =new String[][]{
			{"id", id},
			{"type", type},
			{"uid", uid}
		};
		UIUtils.httpUtils(paramsPayFinish, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {


			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				FourTaskBean nob2 = new FourTaskBean();
				// parseJson returns null when the reply has no usable "data" object, which skips
				// every follow-up.
				final FourTaskBean nob = parseJson(info.result);
				if (null != nob) {

					if(flag==3){
						sendNotify(context, notifycontent, notifytitle, nob, FourTaskDetailsActivity.class, type);

					}else if(flag==4){
						sendNotify(context, notifycontent, notifytitle, nob, FourTask_qiyejiapinlunAcitvity.class, type);
					}else if(flag==5){
						NewOrderDiaLog(nob, "新服务", null);
					}else if(flag==6){
						sendNotify(context, notifycontent, notifytitle, nob, FourTaskActivity.class, type);
					}else if(flag==7){
						sendNotify(context, notifycontent, notifytitle, nob, ConsultPageActivity.class, type);
					}
				}
			}
		});
	}

	/**
	 * Builds a notification with default sound, vibration and lights whose tap opens cls with the
	 * bean under "ft" and type under both "indent" and "type". Request code 1 with
	 * FLAG_UPDATE_CURRENT makes every notification share one PendingIntent, so a newer
	 * notification's extras replace an older one's; the fixed id 10 likewise replaces the previous
	 * notification instead of adding another.
	 */
	private void sendNotify(Context context, String message,String title,FourTaskBean taskBean,Class cls,String type) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti=new Notification(R.drawable.push, message, System.currentTimeMillis());
		noti.defaults = Notification.DEFAULT_ALL;
		Intent intent = new Intent(context,cls);
		intent.putExtra("ft", taskBean);
		intent.putExtra("indent", type);

		intent.putExtra("MyGetEvaluate", true);
		intent.putExtra("type", type);
		intent.putExtra("typeInvite", 2);
		intent.putExtra("index", 2);
		final PendingIntent pendingIntent = PendingIntent
				.getActivity(context, 1, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		noti.setLatestEventInfo(context, title, message, pendingIntent);
		nm.notify(10, noti);
	}
	/**
	 * Fetches a task by id alone and always toasts the server's "desc". Only code "88" builds the
	 * bean and shows the dialog; because each field is read with getString, one missing field
	 * aborts the dialog, while my_state defaults to "0".
	 */
	private void getQiangDanData(String id) {
		Log.e("id",id);
		String[][] paramsrob =new String[][]{
				{"id", id}
		};
		UIUtils. httpUtils( paramsrob,"http://app.example/api/QiYeTask/qiyezhaobiao.html", new RequestCallBack<String>() { 
			@Override 
			public void onSuccess(ResponseInfo<String> responseInfo) { 
				 
				try { 
					JSONObject json = new JSONObject(responseInfo.result);
					Log.e("responseInfo", responseInfo.result);
					String code=json.getString("code");
					String desc=json.getString("desc");
					UIUtils.Toast(desc);
					if(code.equals("88")){
						String data=json.getString("data");
						JSONObject jo=new JSONObject(data);
						OnefragmentBean ob=new OnefragmentBean();
						ob.address=jo.getString("address");
						ob.budget=jo.getString("budget");
						ob.business=jo.getString("business");
						ob.catid=jo.getString("catid");
						ob.des=jo.getString("des");
						ob.endriqi=jo.getString("endriqi");
						ob.id=jo.getString("id");
						ob.inputtime=jo.getString("inputtime");
						ob.pingjia=jo.getString("pingjia");
						ob.startriqi=jo.getString("startriqi");
						ob.status=jo.getString("status");
						ob.title=jo.getString("title");
						ob.uid=jo.getString("uid");
						ob.xiadanriqi=jo.getString("xiadanriqi");
						ob.qiyming=jo.getString("qiyming");
						ob.qiye_realname=jo.getString("qiye_realname");
						ob.qiyelogo=jo.getString("qiyelogo");
						ob.my_state=jo.optString("my_state","0");
						showdialog(ob);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			} 

			@Override 
			public void onFailure(HttpException error, String msg) { 
				 
			} 
		});
	}
	/**
	 * Fills a dialog from the bean: elapsed time from inputtime, the budget prefixed with a yuan
	 * sign, and title and business only when non-empty, so otherwise the layout's own text stays.
	 * Both the rob button and the detail area open OneDetails_Acitvity with the bean and close the
	 * dialog.
	 */
	private void showdialog(final OnefragmentBean ob){
		View view=UIUtils.inflate(R.layout.dialog_lootbill);
		final MyDialog dialog = new MyDialog(UIUtils.getcontext(), 0, 0, view, R.style.dialog);
		TextView tv_time = (TextView) view.findViewById(R.id.lootbill_time);
		TextView tv_rod = (TextView) view.findViewById(R.id.lootbill_rob);
		TextView tv_close = (TextView) view.findViewById(R.id.lootbill_close);
		RelativeLayout detail= (RelativeLayout) view.findViewById(R.id.lootbill_detail);
		TextView time= (TextView) view.findViewById(R.id.time);
		TextView price= (TextView) view.findViewById(R.id.price);
		TextView title= (TextView) view.findViewById(R.id.title);
		TextView business= (TextView) view.findViewById(R.id.business);
		if(ob!=null){
			time.setText(ageTime(ob.inputtime));
			price.setText(" ￥ "+ob.budget);
			if(!StringUtils.isEmpty(ob.title))
			title.setText(ob.title);
			if(!StringUtils.isEmpty(ob.business))
			business.setText(ob.business);
		}
		
		String text="abc";
		UIUtils.icon(tv_rod, text);
		UIUtils.icon(tv_time, text);
		UIUtils.icon(tv_close, text);

		// TYPE_SYSTEM_ALERT lets the dialog appear from a receiver with no activity on screen; the
		// type has to be set before show().
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		tv_rod.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ob!=null){
					Intent in=new Intent(UIUtils.getcontext(), OneDetails_Acitvity.class);
					in.putExtra("OnefragmentBean", ob);
					// Needed because the activity is started from a non-activity context.
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					UIUtils.getcontext().startActivity(in);
					dialog.cancel();
				}
	
			}
		});
		tv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ob!=null){
					Intent in=new Intent(UIUtils.getcontext(), OneDetails_Acitvity.class);
					in.putExtra("OnefragmentBean", ob);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					UIUtils.getcontext().startActivity(in);
					dialog.cancel();
				}
			}
		});
	}
	/**
	 * Returns the time elapsed since timelong, given as "yyyy-MM-dd HH:mm:ss", as days, hours and
	 * minutes, skipping zero parts; all zero gives "0 分", and an empty input or a parse failure
	 * gives "".
	 */
	@SuppressLint("SimpleDateFormat") 
	private String ageTime(String timelong) {
		DateFormat  format;
		if(!StringUtils.isEmpty(timelong)){
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuffer sb = new StringBuffer();
			try {
				Date currenttime = new Date();
				// Formatting now and parsing it back drops the milliseconds, so both times are
				// compared at whole-second precision.
				String nowtime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currenttime);
				java.util.Date now = format.parse(nowtime);
				java.util.Date date = format.parse(timelong);
				long l = now.getTime() - date.getTime();
				// Integer division; for l = 90,061,000 ms: day = 1, hour = 25 - 24 = 1, min = 1501
				// - 1440 - 60 = 1, giving "1天1小时1分". A time in the future gives negative parts.
				long day = l / (24 * 60 * 60 * 1000);
				long hour = (l / (60 * 60 * 1000) - day * 24);
				long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);

				if (day != 0)
					sb.append(day + "天");
				if (hour != 0)
					sb.append(hour + "小时");
				if (min != 0)
					sb.append(min + "分");
				if (sb == null || sb.toString().equals(""))
					sb.append("0 分");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return sb.toString();
		}else{
			Log.e("PushMessageReceiver-273", "时间数据为空!!!!!");
			return "";
		}
		

	}
	
	/**
	 * Requests the same order details as EntrepreneurPayFinishData and, when the reply parses,
	 * shows the dialog titled "新订单".
	 */
	private void getNewOrderData(String id, String type) {
		String[][]  params = new String[][]{
				{"id",id},
				{"type",type},
				{"uid",uid}
		};
		UIUtils.httpUtils(params, "http://app.example/api/Orders/xiangqing.html", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				FourTaskBean nob = new FourTaskBean();
				nob = parseJson(arg0.result);
				if (nob != null) {
					NewOrderDiaLog(nob, "新订单", null);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
	/**
	 * Expects a reply whose "data" value is itself a JSON object; only a missing "data" or
	 * unparsable text yields null. Missing string fields become "" through optString, and missing
	 * rating fields become NaN through optDouble cast to float.
	 */
	private FourTaskBean parseJson(String json) {
		FourTaskBean nob = new FourTaskBean( );
		try {
			JSONObject jsonObject = new JSONObject(json);
			String data = jsonObject.getString("data");
			JSONObject				jsonObject2 = new JSONObject(data);

			nob.add_time=jsonObject2.optString("add_time"); 
			nob.complete_time=jsonObject2.optString("complete_time"); 
			nob.confirm_time=jsonObject2.optString("confirm_time"); 
			nob.id=jsonObject2.optString("id"); 
			nob.isqiyejiapj=jsonObject2.optString("isqiyejiapj"); 
			nob.iszixunshipj=jsonObject2.optString("iszixunshipj"); 
			nob.message=jsonObject2.optString("message"); 
			nob.mobile=jsonObject2.optString("mobile"); 
			nob.order_amount=jsonObject2.optString("order_amount"); 
			nob.order_no=jsonObject2.optString("order_no"); 
			nob.payable_amount=jsonObject2.optString("payable_amount"); 
			nob.payment_id=jsonObject2.optString("payment_id"); 
			nob.payment_status=jsonObject2.optString("payment_status"); 
			nob.payment_time=jsonObject2.optString("payment_time"); 
			nob.qiye_uid=jsonObject2.optString("qiye_uid"); 
			nob.qiyejiastatus=jsonObject2.optString("qiyejiastatus"); 
			nob.qiyejiasteps=jsonObject2.optString("qiyejiasteps"); 
			nob.qiyekehu=jsonObject2.optString("qiyekehu"); 
			nob.qiyetitle=jsonObject2.optString("qiyetitle"); 
			nob.real_amount=jsonObject2.optString("real_amount"); 
			nob.remark=jsonObject2.optString("remark"); 
			nob.serviceid=jsonObject2.optString("serviceid"); 
			nob.servicetype=jsonObject2.optString("servicetype"); 
			nob.status=jsonObject2.optString("status"); 
			nob.type=jsonObject2.optString("type"); 
			nob.user_id=jsonObject2.optString("user_id"); 
			nob.user_name=jsonObject2.optString("user_name"); 
			nob.zixunshistatus=jsonObject2.optString("zixunshistatus"); 
			nob.zixunshisteps=jsonObject2.optString("zixunshisteps");
			nob.manyidu=(float) jsonObject2.optDouble("manyidu");
			nob.zhuanyeshuiping=(float) jsonObject2.optDouble("zhuanyeshuiping");
			nob.biaodashuiping=(float) jsonObject2.optDouble("biaodashuiping");
			nob.xuexitaidu=(float) jsonObject2.optDouble("xuexitaidu");
			nob.qiyechengxindu=(float) jsonObject2.optDouble("qiyechengxindu");
			nob.guanlishuiping=(float) jsonObject2.optDouble("guanlishuiping");
			nob.qiyepingjianeirong=jsonObject2.optString("qiyepingjianeirong");
			nob.zxspingjianeirong=jsonObject2.optString("zxspingjianeirong");
			nob.isqiyejiapj=jsonObject2.optString("isqiyejiapj");
			nob.iszixunshipj=jsonObject2.optString("iszixunshipj");

		} catch (JSONException e) {
			e.printStackTrace();
			nob = null;
		}
		return nob;
	}
	/**
	 * Shows the title, payable amount and client company; "details" opens FourTaskDetailsActivity
	 * with the bean and indent "0". nob must be non-null, which both callers check, and tibs is
	 * added only when non-null, while both callers pass null.
	 */
	private void NewOrderDiaLog(final FourTaskBean nob,String title, final TwoInviteBean tibs) {
		View view = UIUtils.inflate(R.layout.dialog_neworder);
		TextView money = (TextView) view.findViewById(R.id.neworder_money);
		TextView close = (TextView) view.findViewById(R.id.close);
		UIUtils.icon(close,"abc");
		TextView details = (TextView) view.findViewById(R.id.neworder_details);
		TextView company = (TextView) view.findViewById(R.id.neworder_company);
		TextView neworder = (TextView) view.findViewById(R.id.neworder);
		neworder.setText(title);
		money.setText(nob.payable_amount);
		company.setText(nob.qiyekehu);
		final MyDialog dialog = new MyDialog(UIUtils.getcontext(), 250, 0, view, R.style.dialog);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(UIUtils.getcontext(),FourTaskDetailsActivity.class);
				in.putExtra("ft", nob);
				if(tibs!=null){
					in.putExtra("bean", tibs);
				}
				in.putExtra("indent", "0");
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UIUtils.getcontext().startActivity(in);
				dialog.cancel();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				
			}
		});
	}
}
