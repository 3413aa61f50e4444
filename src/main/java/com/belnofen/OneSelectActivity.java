/*
 * Filter screen whose three spinners and address box map to request values through parallel arrays
 * and lists indexed by spinner position. onCreate fills the fixed price and sort spinners, seeds
 * the category spinner with one unrestricted entry, prefills the address and starts load. load
 * fetches categories on a background thread and appends them on the UI thread, keeping catids
 * aligned with the adapter. btok converts the current positions into extras and finishes.
 */
package com.belnofen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.http.HttpHelper;
import com.veldevan.zxs.main.R;
import com.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 筛选: 价格范围、业务类别、地区、智能排序, 以 resultCode 0 返回给 Onefragment */
public class OneSelectActivity extends Activity {
	/**
	 * PRICES and PRICEVALUES are parallel, so spinner position 2 ("1000-5000") sends "1000-5000",
	 * the last sends the open range "10000-", and position 0 sends a null extra.
	 */
	private static final String[] PRICES = { "不限", "1000以下", "1000-5000", "5000-10000", "10000以上" };
	private static final String[] PRICEVALUES = { null, "0-1000", "1000-5000", "5000-10000", "10000-" };
	/**
	 * Parallel in the same way; the default sort at position 0 sends null.
	 */
	private static final String[] SORTS = { "默认排序", "最新发布", "预算最高" };
	private static final String[] SORTVALUES = { null, "1", "2" };
	private Spinner price;
	private Spinner cat;
	private Spinner sort;
	private EditText address;
	/**
	 * Stays parallel to catadapter: index 0 is the null id for "不限", and load appends one id for
	 * each name it appends, so a spinner position is also a catids index.
	 */
	private List<String> catids = new ArrayList<String>();
	private ArrayAdapter<String> catadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneselect_activity);
		UIUtils.initSystemBar(this);//系统沉浸式
		UIUtils.icon((TextView) findViewById(R.id.oneselect_backicon));
		price = (Spinner) findViewById(R.id.oneselect_price);
		price.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, PRICES));
		sort = (Spinner) findViewById(R.id.oneselect_sort);
		sort.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SORTS));
		// This null id pairs with the "不限" name added next, so both lists have the same length
		// before any load.
		catids.add(null);
		List<String> catnames = new ArrayList<String>();
		catnames.add("不限");
		catadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catnames);
		cat = (Spinner) findViewById(R.id.oneselect_catid);
		cat.setAdapter(catadapter);
		address = (EditText) findViewById(R.id.oneselect_address);
		// The prefilled address (key "service1") and the uid for the category request both come
		// from the private "config" preferences; a missing key gives an empty string.
		SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
		address.setText(spf.getString("service1", ""));
		load(spf.getString("uid", ""));
	}

	private void load(final String uid) {
		// HttpHelper blocks on network I/O, so the request runs on its own thread, while parsing
		// and adapter changes are posted back with runOnUiThread because the adapter backs a
		// visible view.
		new Thread() {
			public void run() {
				JSONObject param = new JSONObject();
				try {
					param.put("uid", uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpHelper.HttpResult result = HttpHelper.post("http://app.example/api/Question/categorylist.html", param);
				// A null result (an I/O error or a status of 400 or more) leaves only "不限"; the
				// body is read into a String before close, since close ends the stream.
				if (result != null) {
					final String json = result.getString();
					result.close();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject js = new JSONObject(json);
								// Only a response whose code is "88" is read; its data field is
								// itself a JSON string parsed again into an array, and a
								// JSONException stops the loop, keeping the entries already added.
								if (js.getString("code").equals("88")) {
									JSONArray array = new JSONArray(js.getString("data"));
									for (int i = 0; i < array.length(); i++) {
										JSONObject item = array.getJSONObject(i);
										catids.add(item.getString("catid"));
										catadapter.add(item.getString("catname"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			};
		}.start();
	}

	public void backleft(View v) {
		finish();
	}

	public void btok(View v) {
		Intent data = new Intent();
		data.putExtra("pricefanwei", PRICEVALUES[price.getSelectedItemPosition()]);
		data.putExtra("catid", catids.get(cat.getSelectedItemPosition()));
		// Trimmed, so whitespace-only input is sent as an empty string, not null.
		data.putExtra("address", address.getText().toString().trim());
		data.putExtra("zhinengpaixu", SORTVALUES[sort.getSelectedItemPosition()]);
		// 0 is the value of RESULT_CANCELED, the same code backleft produces by finishing without
		// setResult, so the caller can tell the two apart only by whether the returned Intent is
		// null.
		setResult(0, data);
		finish();
	}
}
