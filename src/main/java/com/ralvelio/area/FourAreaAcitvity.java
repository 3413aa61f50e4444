/*
 * Shows and edits a member's three service areas and personal address through a remote API. On
 * creation it posts the stored uid to fetch the profile, fills the three area labels and the
 * address field, and caches the values in spf. The address is edited in place with a two-press
 * toggle whose second press saves it. The areas are picked in another activity, written into the
 * labels by onActivityResult, and saved only when the update button is pressed. Every request
 * treats a "code" of "88" as success.
 */
package com.ralvelio.area;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.MyBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FourAreaAcitvity extends MyBaseActivity {

	@ViewInject(R.id.four_area01)
	private TextView four_area01;
	@ViewInject(R.id.four_area02)
	private TextView four_area02;
	@ViewInject(R.id.four_area03)
	private TextView four_area03;

	@ViewInject(R.id.four_area_fuwu)
	private TextView four_area_fuwu;
	@ViewInject(R.id.fourarea_addressbtok)
	private TextView fourarea_addressbtok;

	@ViewInject(R.id.fourarea_address)
	private EditText address;

	@ViewInject(R.id.fourarea_btupdate)
	private TextView fourarea_btupdate;
	/**
	 * True while the address is read-only; btok flips it on each press, so presses alternate
	 * between unlocking and saving.
	 */
	private boolean flag = true;

	@Override
	public View addsecondView() {
		return null;

	}

	@Override
	public View addview() {
		View view = UIUtils.inflate(R.layout.fourarea);
		setLeftTitle("服务地域");
		// Views are bound before the profile request is issued, so the fields its callback writes
		// to are already set.
		ViewUtils.inject(this, view);
		getuserDate();

		return view;
	}

	@OnClick(R.id.fourarea_addressbtok)
	private void btok(View v) {
		// The first press (flag true) enables the address field and relabels the button. The next
		// press locks it again and calls Ok, so saving happens only when leaving edit mode.
		if (flag) {
			fourarea_addressbtok.setText("确定");
			address.setEnabled(true);
			flag = false;
		} else {
			flag = true;
			fourarea_addressbtok.setText("编辑");
			address.setEnabled(false);
			Ok();
		}
	}

	private void getuserDate() {

		UIUtils.httpUtils(new String[][] { {
				"uid",spf.getString("uid", null) } },
				"http://api.app.example/index.php/api/member/getuserinfobyuid.html", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						UIUtils.Toast();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject json = new JSONObject(arg0.result);
							
							if (json.getString("code").equals("88")) {
								// getString throws JSONException when any key is missing, so if
								// one of the four fields is absent nothing is shown or cached; the
								// exception is only printed.
								JSONObject jsondata = new JSONObject(json.getString("data"));
								String service1 = jsondata.getString("service1");
								String service2 = jsondata.getString("service2");
								String service3 = jsondata.getString("service3");
								String gerendizhi = jsondata.getString("gerendizhi");
								four_area01.setText(service1);
								four_area02.setText(service2);
								four_area03.setText(service3);
								address.setText(gerendizhi);
								spf.edit().putString("service1", service1).commit();
								spf.edit().putString("service2", service2).commit();
								spf.edit().putString("service3", service3).commit();
								spf.edit().putString("gerendizhi", gerendizhi).commit();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void Ok() {
		String addressStr = address.getText().toString();
		// An empty address never reaches the server. btok has already locked the field by this
		// point, so the user must press the button again to re-enter an address.
		if(!StringUtils.isEmpty(addressStr)){
		UIUtils.httpUtils(
				new String[][] { { "gerendizhi", addressStr }, { "uid", uid } },
				"http://app.example/index.php/api/member/gerendizhi.html", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UIUtils.Toast();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// desc is read before the code check, so a response without it throws
							// and shows neither the success toast nor the error toast.
							String desc = json.getString("desc");

							if (json.getString("code").equals("88")) {
								String data = json.getString("data");
								JSONObject jsondata = new JSONObject(data);
								// optString gives an empty string when gerendizhi is absent, so in
								// that case the field and the cached value are cleared.
								String gerendizhi = jsondata.optString("gerendizhi");
								address.setText(gerendizhi);
								spf.edit().putString("gerendizhi", gerendizhi).commit();
								UIUtils.Toast("修改成功");
							} else {
								UIUtils.Toast(desc);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}else{
			UIUtils.Toast("地址不能为空");
		}
	}

	@OnClick(R.id.four_area_fuwu)
	private void four_area_fuwu(View v) {
		
		// Request code 0 is the code that onActivityResult checks for.
		startActivityForResult(new Intent(FourAreaAcitvity.this,FourAreaAddActivity.class), 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		super.onActivityResult(requestCode, resultCode, in);
		// resultCode is not checked, so any returned intent with request code 0 overwrites the
		// labels. These labels are not saved here; the update button sends them.
		if (in != null) {
			if (requestCode == 0) {
				String city1 = in.getStringExtra("city1");
				String city2 = in.getStringExtra("city2");
				String city3 = in.getStringExtra("city3");
				four_area01.setText(city1);
				four_area02.setText(city2);
				four_area03.setText(city3);
			}
		}
	}

	@OnClick(R.id.fourarea_btupdate)
	private void fourarea_btupdate(View v) {
		String city1 = four_area01.getText().toString();
		String city2 = four_area02.getText().toString();
		String city3 = four_area03.getText().toString();
		String[][] str = new String[][] { { "uid", uid }, { "service1", city1 },
			{ "service2", city2 }, { "service3", city3 } };
		// The request is blocked only when all three areas are empty. For example, areas "A", "",
		// "" still send service2 and service3 as empty strings.
		if(StringUtils.isEmpty(city2)&&StringUtils.isEmpty(city1)&&StringUtils.isEmpty(city3)){
			UIUtils.Toast("地域不能为空!");
		}else{
		
		UIUtils.httpUtils(str, "http://app.example/index.php/api/member/fuwudizhi.html",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UIUtils.Toast();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							if (json.getString("code").equals("88")) {
								UIUtils.Toast("修改成功");
								// On success the areas returned by the server go into spf, but the
								// labels keep what the user entered.
								JSONObject data = new JSONObject(json.getString("data"));

								String ser1 = data.getString("service1");
								String ser2 = data.getString("service2");
								String ser3 = data.getString("service3");
								// 存在共享文件
								spf.edit().putString("service1", ser1).commit();
								spf.edit().putString("service2", ser2).commit();
								spf.edit().putString("service3", ser3).commit();

							} else {
								UIUtils.Toast(json.getString("desc"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
		}
	}

}
