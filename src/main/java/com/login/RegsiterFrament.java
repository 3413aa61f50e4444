/*
 * Runs the phone-number sign-up screen, which sends a verification code and then the registration
 * request. Click listeners read the input fields and start background threads that post to the
 * server. Each reply is sent to one main-thread Handler, where arg1 picks the case: 1 is the
 * code-request reply, 2 is a countdown tick, and 3 is the registration reply. A separate thread
 * polls the "config" preferences until a "cid" value appears, and that value is sent with the
 * registration.
 */
package com.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.http.HttpHelper;
import com.veldevan.zxs.main.R;
import com.pelvelor.WedPgaeAcitvity;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because of the constructor that takes a Context; onCreateView
 * replaces that Context with getActivity() anyway.
 */
@SuppressLint("ValidFragment")
public class RegsiterFrament extends Fragment {

	private EditText register_name;
	private TextView regsiter_icon;
	private TextView iv;
	private EditText register_phone;
	private EditText register_passwroid;
	private EditText register_verify;
	private TextView register_userexplain;
	private Button register_register;
	private TextView register_sendverify;
	private TextView eye;
	private Handler handler;
	private SharedPreferences sp;
	private String id;
	private Context context;

	private String sendverifyURL = "http://app.example/index.php/Api/Member/sendchecknum.html";
	private String regsiter = "http://app.example/index.php/Api/Member/reg.html";
	/**
	 * The countdown task built by time() and first posted from the send-code listener; it reposts
	 * itself every second.
	 */
	private Runnable r;
	/**
	 * Registration validation result: a failed check sets it to false, which skips the request,
	 * and the same click sets it back to true.
	 */
	private boolean tag = true;

	public RegsiterFrament() {
	}

	public RegsiterFrament(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.regsiterframent, container, false);
		context = getActivity();
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

		// Starts the background poll now, so id is likely set before the user submits. If it is
		// not yet set, the request is sent without a cid value.
		getCID();
		iv = (TextView) view.findViewById(R.id.regsiterframent_eye);
		regsiter_icon = (TextView) view.findViewById(R.id.regsiter_icon);
		UIUtils.icon(iv, "iconfont");
		UIUtils.icon(regsiter_icon, "Selected");
		// 初始化控件
		into(view);
		// 设置监听事件
		event();
		return view;
	}

	@SuppressLint("HandlerLeak")
	private void into(View view) {
		register_phone = (EditText) view.findViewById(R.id.register_phone);
		register_verify = (EditText) view.findViewById(R.id.register_verify);
		register_passwroid = (EditText) view.findViewById(R.id.register_passwroid);
		register_name = (EditText) view.findViewById(R.id.register_name);
		register_name.addTextChangedListener(new Textwatcher());
		register_sendverify = (TextView) view.findViewById(R.id.register_sendverify);
		register_register = (Button) view.findViewById(R.id.register_register);
		register_userexplain = (TextView) view.findViewById(R.id.register_userexplain);
		/** 小眼睛 **/
		eye = (TextView) view.findViewById(R.id.regsiterframent_eye);
		UIUtils.icon(eye, "iconfont");
		// This handler is created on the UI thread, so every message from the worker threads and
		// the countdown is handled there, where touching the views is allowed.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// For a countdown tick, what holds the seconds left. At what == 0 the label is
				// restored and the button is enabled again.
				if (msg != null && msg.arg1 == 2) {
					register_sendverify.setText(msg.what + "");
					register_sendverify.setEnabled(false);
					if (msg.what == 0) {
						register_sendverify.setText("发送验证验");
						register_sendverify.setEnabled(true);
					}
				}
				// Code-request reply. A null obj comes from the obtainMessage(0, 1, 0) sent when
				// the post returned nothing, and it shows the connection-failure toast, just as
				// unparsable JSON does. Codes not listed here show nothing.
				if (msg.arg1 == 1) {
					String result = (String) msg.obj;
					if (result != null) {
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("1211")) {
								UIUtils.Toast("手机号码格式错误");
							} else if (code.equals("88")) {
								UIUtils.Toast("发送成功");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							UIUtils.Toast("服务器连接失败");
						}
					} else {
						UIUtils.Toast("服务器连接失败");
					}
				}
				// Registration reply. On code 88 this activity is finished and
				// LoginRegisterActivity is started, and any other listed code only shows its
				// toast.
				if (msg.arg1 == 3) {
					String result = (String) msg.obj;
					if (result != null) {
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("111")) {
								UIUtils.Toast("验证码不对");
							} else if (code.equals("112")) {
								UIUtils.Toast("昵称已被使用");
							} else if (code.equals("113")) {
								UIUtils.Toast("手机号已被注册");
							} else if (code.equals("116")) {
								UIUtils.Toast("昵称中含有屏蔽词");
							} else if (code.equals("118")) {
								UIUtils.Toast("注册失败");
							} else if (code.equals("88")) {
								UIUtils.Toast("注册成功");
								getActivity().finish();// 关闭当前界面
								startActivity(new Intent(UIUtils.getcontext(), LoginRegisterActivity.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							UIUtils.Toast("服务器连接失败");
						}
					} else {
						UIUtils.Toast("服务器连接失败");
					}
				}
			};
		};
	}

	private void event() {
		/*** 发送验证码事件 ***/

		register_sendverify.setOnClickListener(new View.OnClickListener() {
			private String phone;

			@Override
			public void onClick(View v) {
				phone = register_phone.getText().toString();
				// Invalid numbers return silently, with no toast and no countdown.
				if (!UIUtils.isMobileNO(phone)) {
					return;
				}
				if (UIUtils.isNetworkConnected()) {
					// The runnable is rebuilt on each accepted click, so its counter starts again
					// at 60. The first tick is posted at once, and the tick disables the button
					// for the rest of the countdown.
					time();
					handler.post(r);
					new Thread() {
						public void run() {
							JSONObject param = new JSONObject();
							try {
								param.put("phone", phone);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HttpHelper.HttpResult httpresult = HttpHelper.post(sendverifyURL, param);
							if (httpresult != null) {
								String result = httpresult.getString();
								// The result string is read before close(), and the message
								// carries only that string back to the UI thread.
								Message msg = handler.obtainMessage();
								msg.arg1 = 1;
								msg.obj = result;
								handler.sendMessage(msg);
								httpresult.close();
							} else {
								handler.sendMessage(handler.obtainMessage(0, 1, 0));
							}
						}
					}.start();
				} else {
					UIUtils.Toast("唉!又断网了...");
				}
			}
		});
		/*** 用户协议事件 ***/
		register_userexplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, WedPgaeAcitvity.class);
				in.putExtra("id", "518");
				in.putExtra("title", "用户协议");
				startActivity(in);
			}
		});

		/** 密码小眼睛 */
		eye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag starts false, so the first tap shows the password as plain text with a
				// black icon, and the next tap masks it again with a gray icon.
				if (!flag) {
					eye.setTextColor(Color.BLACK);
					flag = true;
					register_passwroid.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					eye.setTextColor(Color.GRAY);
					flag = false;
					register_passwroid.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		/*** 注册事件 ***/
		register_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String nickname = register_name.getText().toString();
				final String password = register_passwroid.getText().toString();
				final String telverify = register_verify.getText().toString();
				final String phone = register_phone.getText().toString();

				// Only the first empty field produces a toast. The length check below runs in
				// every case, so an empty phone number with a 3-character password shows two
				// toasts.
				if (StringUtils.isEmpty(phone)) {
					UIUtils.Toast("手机号不能为空!");
					tag = false;
				} else if (StringUtils.isEmpty(telverify)) {
					UIUtils.Toast("验证码不能为空!");
					tag = false;
				} else if (StringUtils.isEmpty(password)) {
					UIUtils.Toast("密码不能为空!");
					tag = false;
				} else if (StringUtils.isEmpty(nickname)) {
					UIUtils.Toast("昵称不能为空!");
					tag = false;
				}
				if (password.length() < 6) {
					UIUtils.Toast("密码小于6位!");
					tag = false;
				}

				if (tag) {
					if (UIUtils.isNetworkConnected()) {
						new Thread() {
							public void run() {
								HttpHelper.HttpResult httpresult = null;
								try {
									JSONObject param = new JSONObject();
									// id comes from the getCID poll and is read on this thread
									// without synchronization.
									param.put("cid", id);
									param.put("nickname", nickname);
									param.put("password", password);
									param.put("telverify", telverify);
									param.put("phone", phone);
									httpresult = HttpHelper.post(regsiter, param);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (httpresult != null) {
									String result = httpresult.getString();
									Message msg = handler.obtainMessage();
									msg.arg1 = 3;
									msg.obj = result;
									handler.sendMessage(msg);
									httpresult.close();
								} else {
									handler.sendMessage(handler.obtainMessage(0, 3, 0));
								}
							}
						}.start();
					} else {
						UIUtils.Toast("唉!又断网了...");
					}
				} else {
					tag = true;
				}
			}
		});
	}

	private boolean flag = false;

	// 获取CID, 还没有时半秒后再取
	private void getCID() {
		new Thread() {
			public void run() {
				// Each retry starts a new thread after a 500 ms sleep, and this continues until
				// "cid" is non-null.
				String cid = sp.getString("cid", null);
				if (cid == null) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					getCID();
				} else {
					id = cid;
				}
			}
		}.start();
	}

	// 获取手机验证码倒计时
	private void time() {
		// Each run sends the current value of i and then decrements it. Starting at 60, this sends
		// 60, 59, …, 0. After sending 0, i becomes -1 and the task stops reposting itself.
		r = new Runnable() {
			int i = 60;

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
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

	public class Textwatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows a warning once the length reaches 10, but does not trim or block further
			// input.
			if (s.toString().length() >= 10) {
				UIUtils.Toast("亲最多输入10个字符喔!");
			}
		}
	}

}
