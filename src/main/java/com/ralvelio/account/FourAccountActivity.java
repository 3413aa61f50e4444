/*
 * Shows a per-user account summary in four text views. onCreate reads the "uid" saved in the
 * "config" preferences; with a uid, getdata posts it from a worker thread, and the raw reply goes
 * through the Handler back to the UI thread, where handleMessage parses it and fills the views.
 * Without a uid the user is sent to the login screen. The click methods open the records query, a
 * web page, the bank card screen, or close the page.
 */
package com.ralvelio.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.bank.FourBankActivity;
import com.http.HttpHelper;
import com.login.LoginRegisterActivity;
import com.veldevan.zxs.main.R;
import com.pelvelor.WedPgaeAcitvity;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 四级页面的账户管理页面
 */
public class FourAccountActivity extends Activity {
	/**
	 * Private "config" preferences; the only value read here is the stored "uid".
	 */
	private SharedPreferences spf;
	private TextView quantity, amount, accounts, cost;
	/**
	 * Built in gethandler before any request starts; the worker thread in getdata posts the reply
	 * to it.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fouraccount);
		UIUtils.initSystemBar(this);
		spf = getSharedPreferences("config", MODE_PRIVATE);
		// This order is needed: the worker thread dereferences handler, and handleMessage writes
		// to the views that into() looks up.
		into();
		gethandler();
		String uid = spf.getString("uid", null);
		if (uid != null) {
			getdata(uid);
		} else {
			UIUtils.Toast("请先登陆!");
			// This activity is not finished here, so it stays behind the login screen with its
			// layout's default texts.
			startActivity(new Intent(this, LoginRegisterActivity.class));
		}
	}

	private void into() {
		UIUtils.icon((TextView) findViewById(R.id.fouraccount_backicon),
				"iconfont");
		amount = (TextView) findViewById(R.id.fouraccount_amount);// 交易总额
		quantity = (TextView) findViewById(R.id.fouraccount_quantity);// 交易数量

		accounts = (TextView) findViewById(R.id.fouraccount_accounts);// 账户余额

		cost = (TextView) findViewById(R.id.fouraccount_cost);// 一共缴纳税费
		FrameLayout fouraccount_loadpage = (FrameLayout) findViewById(R.id.fouraccount_loadpage);
		LinearLayout fouraccount_lin = (LinearLayout) findViewById(R.id.fouraccount_lin);
	}

	/**
	 * 交易记录
	 * 
	 * @param view
	 */

	public void month(View view) {
		startActivity(new Intent(UIUtils.getcontext(), FourAccount_Query.class));
	}

	/**
	 * 账户规则
	 * 
	 * @param view
	 */

	public void rule(View view) {
		Intent in = new Intent(this, WedPgaeAcitvity.class);
		in.putExtra("id", "460");
		this.startActivity(in);
	}

	/**
	 * 银行卡
	 * 
	 * @param view
	 */

	public void bankCard(View view) {
		startActivity(new Intent(UIUtils.getcontext(), FourBankActivity.class));
	}

	/**
	 * 返回
	 */

	public void backleft(View view) {
		this.finish();
	}

	/**
	 * 接收网络请求返回值
	 */
	private void gethandler() {
		// The no-argument Handler binds to the looper of the thread that creates it, which is the
		// UI thread in onCreate, so handleMessage may touch the views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg != null && msg.obj != null) {
					String result = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(result);
						// Views change only when "code" is "88". getString throws if any of the
						// four keys is missing, so a partial reply updates no view and ends in the
						// catch.
						if (json.getString("code").equals("88")) {
							String count = json.getString("count");
							String jiaoyie = json.getString("jiaoyie");
							String jiesuane = json.getString("jiesuane");
							String shuifeie = json.getString("shuifeie");
							// Empty values are skipped, so the view keeps its layout text instead
							// of going blank.
							if (!StringUtils.isEmpty(jiaoyie)) {
								amount.setText(jiaoyie);
							}
							if (!StringUtils.isEmpty(count)) {
								quantity.setText(count);
							}
							if (!StringUtils.isEmpty(jiesuane)) {
								accounts.setText(jiesuane);
							}
							if (!StringUtils.isEmpty(shuifeie)) {
								cost.setText(shuifeie);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						UIUtils.Toast();
					}
				}
			}
		};
	}

	/**
	 * 网络请求
	 * 
	 * @param uid
	 */
	private void getdata(final String uid) {
		// Connectivity is checked before the thread starts; when offline no request is sent.
		if (UIUtils.isNetworkConnected()) {
			new Thread() {
				public void run() {
					JSONObject param = new JSONObject();
					try {
						param.put("uid", uid);
						String Url = "http://app.example/index.php/api/orders/myzhanghu.html";
						HttpHelper.HttpResult result = HttpHelper.post(Url,
								param);
						// A null result returns before anything is posted, so handleMessage never
						// runs and the views keep their defaults.
						if (result == null) {
							UIUtils.Toast();
							return;
						}
						// The reply is carried as a String in obj; handleMessage casts it back.
						Message msg = handler.obtainMessage();
						msg.obj = result.getString();
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}.start();
		} else {
			UIUtils.Toast("糟糕网络不给力...");
		}
	}
}
