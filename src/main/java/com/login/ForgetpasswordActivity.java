/*
 * Screen for resetting a password by phone: one control requests an SMS verification code, the
 * button submits the phone, old and new passwords and that code. Each click runs its HTTP POST on
 * a new thread and hands the raw reply to a Handler created on the main thread. The Handler tells
 * the three message kinds apart by arg1: 1 for the code request, 2 for countdown ticks, 3 for the
 * password change. The Handler, the countdown Runnable in r and the phone in Strphone are shared
 * by the listeners, the worker threads and time().
 */
package com.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.http.HttpHelper;
import com.veldevan.zxs.main.R;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetpasswordActivity extends Activity {
	private TextView backleft;
	private EditText phone,verification,newpasswrod,oldpasswrod;
	private Button button;
	private Handler handler;
	/**
	 * Current countdown Runnable; replaced by each call to time() and posted by the click handlers
	 * right after that call.
	 */
	private Runnable r;
	/**
	 * Written by the click handlers on the UI thread and read by the worker thread each one
	 * starts.
	 */
	private String Strphone;
	private TextView sendverify;
	private String sendverifyURL = "http://api.example/index.php/Api/Member/sendchecknum.html";
	private String amendURL = "http://api.example/index.php/Api/Member/mobilechangepassword.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword_activity);
		UIUtils.initSystemBar(this);
		backleft=(TextView) findViewById(R.id.resetpasswrod_backleft);
		UIUtils.icon(backleft, "iconfont");
		phone=(EditText) findViewById(R.id.resetpasswrod_phone);
		verification=(EditText) findViewById(R.id.resetpasswrod_verification);
		sendverify=(TextView) findViewById(R.id.resetpassword_sendverify);
		newpasswrod=(EditText) findViewById(R.id.resetpasswrod_newpasswrod);
		oldpasswrod=(EditText) findViewById(R.id.resetpasswrod_oldpasswrod);
		button=(Button) findViewById(R.id.resetpassword_button);

		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// arg1 2 is a countdown tick whose what holds the seconds left; the label shows
				// that number and stays disabled until the tick with what 0, which restores the
				// text and re-enables it.
				if(msg!=null&&msg.arg1==2){
					sendverify.setText(msg.what+"");
					sendverify.setEnabled(false);
					if(msg.what==0){
						sendverify.setText("发送验证验");
						sendverify.setEnabled(true);
					}
				}

				// arg1 1 is the code-request reply; a null obj or unparsable JSON shows the
				// connection-failure toast, otherwise the server's desc is shown.
				if(msg.arg1==1){
					String result=(String)msg.obj;
					if(result!=null){
						JSONObject json;
						try {
							json = new JSONObject(result);
							UIUtils.Toast(json.getString("desc"));			
						} catch (JSONException e) {
							e.printStackTrace();
							UIUtils.Toast("服务器连接失败");
						}

					}else{
						UIUtils.Toast("服务器连接失败");
					}
				}
				// arg1 3 is the password-change reply; on code 88 this screen closes and the login
				// screen opens, for any other code only desc is shown.
				if(msg.arg1==3){
					String result=(String)msg.obj;
					if(result!=null){
						JSONObject json;
						try {
							json = new JSONObject(result);
							UIUtils.Toast(json.getString("desc"));		
							if(json.getString("code").equals("88")){
								finish();
								startActivity(new Intent(ForgetpasswordActivity.this, LoginRegisterActivity.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							UIUtils.Toast("服务器连接失败");
						}

					}else{
						UIUtils.Toast("服务器连接失败");
					}
				}
			}
		};
		sendverify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Strphone=phone.getText().toString();
				// A number that fails this check sends nothing and shows no message.
				if(UIUtils.isMobileNO(Strphone)){
					if(UIUtils.isNetworkConnected()){
						// time() must run before the post so that r is the fresh Runnable starting
						// at 60.
						time();
						handler.post(r);
						new Thread(){
							public void run() {
								JSONObject param = new JSONObject();
								try {
									param.put("phone", Strphone);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								HttpHelper.HttpResult httpresult = HttpHelper.post(sendverifyURL, param);
								if(httpresult!=null){
									String result=httpresult.getString();
									Message msg=handler.obtainMessage();
									msg.arg1=1;
									msg.obj=result;
									handler.sendMessage(msg);
									httpresult.close();
								} else {
									// obtainMessage(0, 1, 0) sets what 0, arg1 1 and no obj, which
									// the Handler reports as a connection failure.
									handler.sendMessage(handler.obtainMessage(0, 1, 0));
								}
							};
						}.start();
					}else{
						UIUtils.Toast("唉!又断网了...");
					}
				}	
			}
		});
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Strphone=phone.getText().toString();
				final String old_password=oldpasswrod.getText().toString();
				final String new_password=newpasswrod.getText().toString();
				final String telverify=verification.getText().toString();
				if(UIUtils.isMobileNO(Strphone)){
					if(UIUtils.isNetworkConnected()){
						// Submitting also restarts the countdown on the send-code label.
						time();
						handler.post(r);
						new Thread(){
							public void run() {
								JSONObject param = new JSONObject();
								try {
									param.put("phone", Strphone);
									param.put("old_password", old_password);
									param.put("new_password", new_password);
									param.put("telverify", telverify);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								HttpHelper.HttpResult httpresult = HttpHelper.post(amendURL, param);
								if(httpresult!=null){
									String result=httpresult.getString();
									Message msg=handler.obtainMessage();
									msg.arg1=3;
									msg.obj=result;
									handler.sendMessage(msg);
									httpresult.close();
								} else {
									// arg1 3 with a null obj, reported by the Handler as a
									// connection failure.
									handler.sendMessage(handler.obtainMessage(0, 3, 0));
								}
							};
						}.start();
					}else{
						UIUtils.Toast("唉!又断网了...");
					}
				}	
			}
		});

	}
	public void backleft(View v){
		finish();
	}
	// 60-second countdown on the send button, one tick per second
	private void time() {
		// Removing the old Runnable first stops repeated clicks from running two countdowns at
		// once; the new one starts again from 60.
		handler.removeCallbacks(r);
		r=new Runnable() {
			int i=60;
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// Sends the current value, then decrements: ticks go 60, 59, ... 0, one second
				// apart, and after the 0 tick i is -1 so no further tick is posted.
				msg.what = i--;
				msg.arg1 = 2;
				handler.sendMessage(msg);
				if (i < 0) {
					handler.removeCallbacks(r);
				} else {
					handler.postDelayed(r, 1000);
				}
			}
		};
	}
}
