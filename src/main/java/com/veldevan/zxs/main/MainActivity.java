/*
 * Launch screen that starts push and a network city lookup, copies a bundled database into private
 * storage, then decides on a background thread where to go next. If the "config" preferences hold
 * a uid, it logs in again with the stored phone, password and push client id. A reply code of "88"
 * saves the returned profile and opens ConsultPageActivity. Any other code, a parse error or a
 * network failure opens LoginRegisterActivity, and so does a missing uid. Every path finishes this
 * activity.
 */
package com.veldevan.zxs.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.login.LoginRegisterActivity;
import com.util.StringUtils;
import com.util.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements AMapLocationListener {

	/**
	 * The "config" preferences, shared by login verification, the location callback and json();
	 * they are assigned before the login thread starts.
	 */
	private SharedPreferences spf;
	private LocationManagerProxy mLocationManagerProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushManager.getInstance().initialize(this.getApplicationContext());
		UIUtils.initSystemBar(this);
		spf = getSharedPreferences("config", Context.MODE_PRIVATE);
		mLocationManagerProxy = LocationManagerProxy.getInstance(UIUtils
				.getcontext());
		// Network-based ("lbs") location with this activity as listener; GPS is switched off right
		// after the request.
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
		// Runs on the calling thread before the login thread starts, so the copy is complete
		// before any next screen is opened.
		copyDB("citys.db");
		new Thread() {
			public void run() {
				longinVerify();
			};
		}.start();
	}

	// 登陆验证
	private void longinVerify() {
		// For missing values, an empty uid means not logged in, cid falls back to the literal
		// "cid", and phone or password may be null and are passed to the request unchecked.
		String uid = spf.getString("uid", "");
		String cid = spf.getString("cid", "cid");// 个推cid
		String password = spf.getString("password", null);// 密码
		String phone = spf.getString("phone", null);// 手机号
		if (!StringUtils.isEmpty(uid)) {
			String[][] str = { { "phone", phone }, { "password", password },
					{ "clientid", cid }, };
			UIUtils.httpUtils(str,
					"http://app.example/index.php/Api/Member/login.html",
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							JSONObject json;
							try {
								json = new JSONObject(arg0.result);
								String code = json.getString("code");// 接收服务器端数据
								// json() runs before the next screen starts, so a JSONException
								// inside it also routes to the login screen through the catch
								// below.
								if (code.equals("88")) {
									//解析数据，保存到本地
									json(arg0.result);
									startActivity(new Intent(MainActivity.this,
											ConsultPageActivity.class));
								} else {
									startActivity(new Intent(MainActivity.this,
											LoginRegisterActivity.class));
								}
								MainActivity.this.finish();
							} catch (JSONException e) {
								e.printStackTrace();
								startActivity(new Intent(MainActivity.this,
										LoginRegisterActivity.class));
								MainActivity.this.finish();
							}

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							startActivity(new Intent(MainActivity.this,
									LoginRegisterActivity.class));
							MainActivity.this.finish();
						}
					});
		} else {
			startActivity(new Intent(MainActivity.this,
					LoginRegisterActivity.class));
			finish();
		}
	}

	/**
	 * 数据库导入到本地
	 * 
	 * @param dbName
	 */
	private void copyDB(String dbName) {
		// Runs once per install: an existing file of that name is kept even if its content differs
		// from the asset.
		File destFile = new File(getFilesDir(), dbName);
		// 判断目标文件是否存在
		if (destFile.exists()) {
			return;
		}

		InputStream in = null;
		FileOutputStream fos = null;
		try {
			// 获取输入流
			in = getAssets().open(dbName);
			// 获取输出流
			fos = new FileOutputStream(destFile);
			// 创建缓冲区
			byte[] buffer = new byte[1024];
			// 循环写入数据
			int len = 0;
			// Copies in 1 KB chunks until read returns -1, writing len bytes each round because
			// the last chunk is usually shorter.
			while ((len = in.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			destFile.delete();// 拷贝失败时删掉残缺的文件, 下次启动重新拷贝
		} finally {
			// The output stream is closed first, and errors from either close are swallowed.
			try {
				if (fos != null) {
					fos.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		// Only a fix with error code 0 is stored. The city goes into both "service1" and
		// "locationcity", and because json() also writes "service1" from the server profile,
		// whichever write happens later wins.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {

			String city = amapLocation.getCity();
			spf.edit().putString("service1", city).commit();
			spf.edit().putString("locationcity", city).commit();
			// Stops updates after the first good fix, so the city is stored at most once per
			// request.
			mLocationManagerProxy.removeUpdates(this);

		}
	}
	
	private void json(String result) throws JSONException {
		// Data is read as text and parsed again; a missing data key throws, which the login
		// callback turns into a switch to the login screen.
		String datestr = new JSONObject(result).getString("data");
		JSONObject jsonObject = new JSONObject(datestr);
		// optString returns "" for absent keys, so missing fields overwrite earlier values with
		// empty strings, except backpic and head, which keep their old values when empty.
		String head = jsonObject.optString("head");
		String id = jsonObject.optString("id");
		String backpic= jsonObject.optString("backpic");
		String realname_status = jsonObject.optString("realname_status");
		//保存数据到本地
		spf.edit().putString("uid", id).commit();
		if(!StringUtils.isEmpty(backpic)){
			spf.edit().putString("backpic", backpic).commit();
		}
		spf.edit().putString("realname_status", realname_status).commit();
		if(!StringUtils.isEmpty(head)){
			spf.edit().putString("head", head).commit();
		}
		spf.edit().putString("realname", jsonObject.optString("realname")).commit();
		spf.edit().putString("phone", jsonObject.optString("phone")).commit();
		spf.edit().putString("gerendizhi", jsonObject.optString("gerendizhi")).commit();
		spf.edit().putString("service1", jsonObject.optString("service1")).commit();
		spf.edit().putString("service2", jsonObject.optString("service2")).commit();
		spf.edit().putString("service3", jsonObject.optString("service3")).commit();
		spf.edit().putString("zfbxm", jsonObject.optString("zfbxm")).commit();
		spf.edit().putString("zfbzh", jsonObject.optString("zfbzh")).commit();
		spf.edit().putString("nickname", jsonObject.optString("nickname")).commit();
		spf.edit().putString("zhifumoren", jsonObject.optString("zhifumoren")).commit();
		spf.edit().putString("phone",jsonObject.optString("phone")).commit();
		spf.edit().putString("haopingdu", jsonObject.optString("haopingdu")).commit();
		spf.edit().putString("group_id_name", jsonObject.optString("group_id_name")).commit();
		spf.edit().putString("email", jsonObject.optString("email")).commit();
		spf.edit().putString("des", jsonObject.optString("des")).commit();
		// 职级
		spf.edit().putString("current_jibie", jsonObject.optString("current_jibie")).commit();
		// 职级是否到期
		spf.edit().putString("current_status", jsonObject.optString("current_status")).commit();
		// 职级是否升级成功
		spf.edit().putString("current_tishi", jsonObject.optString("current_tishi")).commit();
		
		
		
	}
	
}
