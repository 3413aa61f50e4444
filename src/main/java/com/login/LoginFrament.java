/*
 * Login form shown inside a host activity: the login button checks the phone and password locally,
 * then posts them with a stored client id to the login endpoint on a background thread. The raw
 * reply goes to a Handler created in onCreateView, which maps the server code to a toast. On
 * success code 88 it copies the user fields from the reply's data object, plus the typed password,
 * into the private config preferences, then opens the consult page and finishes the host activity.
 */
package com.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.http.HttpHelper;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is told to accept the constructor that takes a context; the no-argument one is still
 * present so the framework can recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class LoginFrament extends Fragment {
	private String loginURL = "http://api.example/index.php/Api/Member/login.html";
	private EditText et_phone, et_password;
	private SharedPreferences sp;
	private Context context;
	private TextView forgetpassword;
	private Button button_login;
	private boolean flag = true;
	public LoginFrament() {
	}

	/**
	 * Whatever is passed here is overwritten with getActivity() in onCreateView, and that value is
	 * what the click listeners use.
	 */
	public LoginFrament(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The same config file that Mylogin reads cid from and the success branch writes the user
		// fields into.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.loginframent, container, false);
		et_phone = (EditText) view.findViewById(R.id.phoneNumber);
		et_password = (EditText) view.findViewById(R.id.loginframent_inputpasword);
		button_login=(Button) view.findViewById(R.id.button_login);
		forgetpassword=(TextView) view.findViewById(R.id.loginfragment_forgetpassword);
		
		// Both listeners depend on handler and sp, which this method assigns before any click can
		// arrive.
		button_login.setOnClickListener(new Mylogin());
		forgetpassword.setOnClickListener(new Myforgetpassword());
		// 登录
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null obj, including the failure message from Mylogin with what 0 and arg1 1,
				// falls to the connection-failure toast.
				if (msg != null && msg.obj != null && msg.arg1 == 1) {
					String result = (String) msg.obj;
					if (result != null) {
						JSONObject json;
						try {
							json = new JSONObject(result);
							String code = json.getString("code");
							// Codes 120 to 124 only show a toast and keep the user on the form; a
							// code not listed here shows nothing.
							if (code.equals("120")) {
								UIUtils.Toast("手机号/密码为空");
							} else if (code.equals("121")) {
								UIUtils.Toast("手机号格式错误");
							} else if (code.equals("122")) {
								UIUtils.Toast("账号或密码错误，请重新填写");
							} else if (code.equals("123")) {
								UIUtils.Toast("您的账号已经被封停，请联系客服了解详情");
							} else if (code.equals("88")) {
								UIUtils.Toast("登陆成功");
								// getString yields text whether data arrives as a nested object or
								// as a JSON string, and that text is parsed again; optString then
								// gives an empty string for any missing field.
								String datestr = json.getString("data");
								JSONObject jsonObject = new JSONObject(datestr);
								String head = jsonObject.optString("head");
								String id = jsonObject.optString("id");
								String backpic = jsonObject.optString("backpic");
								String realname_status = jsonObject.optString("realname_status");
								
								// Each field is committed by its own edit; head and backpic are
								// written only when non-empty, so an empty value keeps any earlier
								// saved one, while the other keys are overwritten even with empty
								// strings.
								sp.edit().putString("uid",id).commit();
								if (!StringUtils.isEmpty(backpic)) {
									sp.edit().putString("backpic", backpic).commit();
								}
								sp.edit().putString("realname_status", realname_status).commit();
								if (!StringUtils.isEmpty(head)) {
									sp.edit().putString("head", head).commit();
								}
								sp.edit()
								.putString("realname",
										jsonObject.optString("realname"))
										.commit();
								sp.edit()
								.putString("phone",
										jsonObject.optString("phone")).commit();
								sp.edit()
								.putString("gerendizhi",
										jsonObject.optString("gerendizhi")).commit();
								sp.edit()
								.putString("service1",
										jsonObject.optString("service1")).commit();
								sp.edit()
								.putString("service2",
										jsonObject.optString("service2")).commit();
								sp.edit()
								.putString("service3",
										jsonObject.optString("service3")).commit();
								sp.edit()
								.putString("zfbxm",
										jsonObject.optString("zfbxm")).commit();
								sp.edit()
								.putString("zfbzh",
										jsonObject.optString("zfbzh")).commit();
								sp.edit()
								.putString("nickname",
										jsonObject.optString("nickname")).commit();
								sp.edit()
								.putString("zhifumoren",
										jsonObject.optString("zhifumoren")).commit();
								sp.edit()
								.putString("phone",
										jsonObject.optString("phone")).commit();
								
								// The saved password is the one typed in the field, not a value
								// from the reply.
								sp.edit().putString("password", et_password.getText().toString()).commit();

								sp.edit()
								.putString("haopingdu",
										jsonObject.optString("haopingdu"))
										.commit();

								sp.edit()
								.putString("group_id_name",
										jsonObject.optString("group_id_name"))
										.commit();
								sp.edit()
								.putString("email",
										jsonObject.optString("email")).commit();
								sp.edit()
								.putString("des",
										jsonObject.optString("des")).commit();
								sp.edit()
								.putString("current_jibie",
										jsonObject.optString("current_jibie")).commit();
								sp.edit()
								.putString("current_status",
										jsonObject.optString("current_status")).commit();

								sp.edit()
								.putString("current_tishi",
										jsonObject.optString("current_tishi")).commit();
								startActivity(new Intent(UIUtils.getcontext(),
										ConsultPageActivity.class));
								// The host activity is closed only after the consult page has been
								// started.
								getActivity().finish();
							} else if (code.equals("124")) {
								UIUtils.Toast("此手机帐号不存在");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							UIUtils.Toast("服务器连接失败");
						}
					} else {
						UIUtils.Toast("服务器连接失败");
					}
				} else {
					UIUtils.Toast("服务器连接失败");
				}
			}
		};
		return view;

	}
	/**
	 * Assigned in onCreateView; the login thread posts to it, so it must be set before a login
	 * click.
	 */
	private Handler handler;
	private class Myforgetpassword implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(context,ForgetpasswordActivity.class));
		}
	}
private class Mylogin implements View.OnClickListener {

	@Override
	public void onClick(View arg0) {
		final String mobiles = et_phone.getText().toString();
		final String password = et_password.getText().toString();
		// Null when no cid has been saved; org.json's put with a null value removes the key, so
		// clientid is then left out of the request.
		final String id=sp.getString("cid", null);
		// A number or password that fails these local checks sends nothing and shows no message
		// here.
		if (UIUtils.isMobileNO(mobiles) && UIUtils.passsworidlength(password)) {
		if(UIUtils.isNetworkConnected()){	
			new Thread() {
				public void run() {
					JSONObject param = new JSONObject();
					try {
						param.put("phone", mobiles);
						param.put("password", password);
						param.put("clientid", id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpHelper.HttpResult httpresult = HttpHelper.post(loginURL, param);
					if(httpresult!=null){
						String result=httpresult.getString();
						flag=true;
						Message msg=handler.obtainMessage();
						msg.arg1=1;
						msg.obj=result;
						handler.sendMessage(msg);
						httpresult.close();
					} else {
						// what 0, arg1 1 and no obj, which the Handler reports as a connection
						// failure.
						handler.sendMessage(handler.obtainMessage(0, 1, 0));
					}
				};
			}.start();
		}else{
			UIUtils.Toast("唉!又断网了...");
		}
	}
	}
}
}
