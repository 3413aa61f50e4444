/*
 * Shows a paged list of orders of one kind, picked by the intent extra "type", with
 * pull-to-refresh, load-more and a tap that opens the order's details. onLoad fetches the first
 * page of five for uid and type, and check turns the result into the loading state.
 * onCreateSuccessView then builds the list over that same data list. A refresh reloads page 1 into
 * data in place and resets the page counter i, while the adapter's MoreDate fetches page i + 1 and
 * moves i on. The adapter and click listener both hold the data list, so they stay in step as long
 * as it is changed in place.
 */
package com.ralvelio.task;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrovio.BaseActivity;
import com.syrovio.MyBaseAdpater;
import com.bean.FourTaskBean;
import com.solromex.loadpage.LoadingPage;
import com.bririzo.BaseHolder;
import com.bririzo.FourTaskHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.veldevan.zxs.main.R;
import com.renvatec.FourTaskProtocol;
import com.ui.MyRefreshListView;
import com.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FourTaskActivity extends BaseActivity {

	/* 记载更多标记 */
	private int i = 1;
	private FourTaskProtocol fourTaskProtocol;
	/**
	 * Filled by onLoad and shared by the adapter, the click listener and the refresh callback; the
	 * refresh callback changes its contents but never replaces the list.
	 */
	private List<FourTaskBean> data;
	private MyRefreshListView listview;
	private TextView fourtask_list_title;
	/**
	 * Read in addfirstView from the intent, then sent with every request and handed to each holder
	 * and to the details screen.
	 */
	private String type;

	@Override
	public View addfirstView() {
		View view = View.inflate(this, R.layout.fourtask_list_headview, null);
		UIUtils.initSystemBar(this);
		TextView fourtask_list_backicon = (TextView) view
				.findViewById(R.id.fourtask_list_backicon);
		UIUtils.icon(fourtask_list_backicon, "iconfont");
		fourtask_list_title = (TextView) view
				.findViewById(R.id.fourtask_list_title);
		// A value other than "1", "2" or "3" sets no title, so the header keeps the text from its
		// layout.
		type = getIntent().getStringExtra("type");
		if (type.equals("1")) {
			fourtask_list_title.setText("任务订单列表");
		} else if (type.equals("2")) {
			fourtask_list_title.setText("服务订单列表");
		} else if (type.equals("3")) {
			fourtask_list_title.setText("邀约订单列表");
		}
		return view;
	}

	@Override
	public View onCreateSuccessView() {
		listview = new MyRefreshListView(FourTaskActivity.this);
		listview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		// The adapter and the listener get the same list object, so an item's index in data
		// matches its row.
		listview.setAdapter(new Myadapter(data));
		listview.setOnItemClickListener(new Mylistener(data));
		// Pull-to-refresh always asks for page 1 with a page size of 5, whatever page the list
		// has reached.
		String[][] str = { { "uid", uid }, { "page", "1" },
				{ "pagesize", "5" }, { "type", type } };
		UIUtils.listviewOnRefreshListener(listview, str,
				"http://api.example/api/Orders/qiyetasklist.html", new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Going back to page 1 makes the next load-more ask for page 2 again.
						i = 1;
						FourTaskProtocol protocol = new FourTaskProtocol();
						List<FourTaskBean> d = protocol
								.parseDate(responseInfo.result);
						// The list is cleared and refilled rather than replaced, so Mylistener,
						// which holds this same list, still matches the rows shown.
						data.clear();
						data.addAll(d);
						listview.setAdapter(new Myadapter(data));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIUtils.Toast();
					}
				});
		return listview;
	}

	@Override
	public LoadingPage.ResultState onLoad() {
		LoadingPage.ResultState s;
		if (uid != null) {
			// i is still 1 on the first load, so this fetches page 1 with five items.
			data = new FourTaskProtocol().getDate(i, 5, new JSONObject(), uid, type);
			s = check(data);
		} else {
			Log.e("uid", "uid为空");
			// With no uid no request is made, and the empty list goes to check instead.
			s = check(new ArrayList());
		}
		return s;
	}

	private class Myadapter extends MyBaseAdpater<FourTaskBean> {

		public Myadapter(List<FourTaskBean> date) {
			// The 5 passed to the base adapter matches the page size of every request here.
			super(date, 5);
		}

		@Override
		public BaseHolder<FourTaskBean> getholder(int positions) {
			return new FourTaskHolder(type, FourTaskActivity.this);
		}

		@Override
		public List<FourTaskBean> MoreDate() {
			FourTaskProtocol protocol = new FourTaskProtocol();
			// After page 1 the first load-more asks for page 2, then 3, and so on. i moves on only
			// when the page arrived, so a retry after a failure asks for the same page.
			List<FourTaskBean> date = protocol.getDate(i + 1, 5, new JSONObject(),
					uid, type);
			if (date != null) {
				i++;
			}
			return date;
		}

	}

	private class Mylistener implements AdapterView.OnItemClickListener {

		public Mylistener(List<FourTaskBean> list) {
			this.list = list;
		}

		private List<FourTaskBean> list;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row positions run one ahead of data indexes, so position 1 opens data item 0.
			FourTaskBean fourTaskBean = list.get(position - 1);
			Intent in = new Intent(FourTaskActivity.this,
					FourTaskDetailsActivity.class);
			// The bean goes under "ft" and the order type under "indent" for the details screen.
			in.putExtra("ft", fourTaskBean);
			in.putExtra("indent", type);
			startActivity(in);
		}
	}
}
