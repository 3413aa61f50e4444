/*
 * Shows a paged list of evaluations, twenty per page, where flag decides which kind is loaded and
 * shown. onLoad fetches page 1 for uid, and check turns the result into the loading state.
 * onCreateSuccessView then puts the list in a refresh list view. A refresh reloads page 1 in place
 * and resets the page counter i, while the adapter's MoreDate fetches page i + 1. Tapping a row
 * opens the detail screen with the same flag.
 */
package com.ralvelio.valuate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrovio.MyBaseAdpater;
import com.bean.FourTaskBean;
import com.ralvelio.task.FourTask_qiyejiapinlunAcitvity;
import com.solromex.loadpage.LoadingPage;
import com.quarevex.BaseFragment;
import com.bririzo.BaseHolder;
import com.bririzo.FourEvaluateHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renvatec.FourValuateProtocol;
import com.ui.MyRefreshListView;
import com.util.UIUtils;

import java.util.List;

import org.json.JSONObject;

// 我的评价页面的列表
@SuppressLint("ValidFragment")
public class FourEvaluateFragment extends BaseFragment {

	/**
	 * Shared by onLoad, the adapter, the click listener and the refresh callback; the refresh
	 * callback changes its contents in place.
	 */
	private List<FourTaskBean> list;
	/**
	 * Last page loaded, starting at 1.
	 */
	private int i = 1;
	private MyRefreshListView listview;
	private FourValuateProtocol protocol;
	/* 用于判断是点击的那个按钮跳转过来的 */
	private Boolean flag;
	/* 传递activity */
	private Activity context;

	/**
	 * 系统重建 fragment 时用, flag 和 context 在 onAttach 里取回
	 */
	public FourEvaluateFragment() {
	}

	/**
	 * flag 用于判断是点击的那个按钮跳转过来的
	 * 
	 * @param flag
	 * @param activity
	 */
	public FourEvaluateFragment(Boolean flag, Activity activity) {
		this.flag = flag;
		this.context = activity;
		// The flag is also kept in the arguments so onAttach can read it back.
		Bundle args = new Bundle();
		args.putBoolean("flag", flag);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Taking flag from the arguments means a fragment the system recreates through the empty
		// constructor gets the same value back.
		this.flag = getArguments().getBoolean("flag");
		this.context = activity;
	}

	@Override
	public View addfirstView() {
		// This list has no header view.
		return null;
	}

	@Override
	public View onCreateSuccessView() {
		// context is the activity given to onAttach.
		listview = new MyRefreshListView(context);
		listview.setAdapter(new Myadapter(list));
		listview.setOnItemClickListener(new Mylistener(list));
		// Refresh reads uid from spf under the key "uid", while onLoad and MoreDate use the
		// inherited uid field.
		String[][] str = { { "page", "1" }, { "pagesize", "20" },
				{ "uid", spf.getString("uid", null) } };
		UIUtils.listviewOnRefreshListener(listview, str,
				"http://api.example/index.php/api/orders/pingjia.html", new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						FourValuateProtocol protocol = new FourValuateProtocol(
								flag);
						// Cleared and refilled in place so Mylistener's list still matches the
						// rows shown.
						list.clear();
						i = 1;
						list.addAll(protocol.parseDate(responseInfo.result));
						listview.setAdapter(new Myadapter(list));
					}

					// A failed refresh leaves the list and i as they were.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		return listview;
	}

	@Override
	public LoadingPage.ResultState onLoad() {
		// Page i is 1 on the first load, and the type argument is null for evaluations.
		list = new FourValuateProtocol(flag).getDate(i, 20, new JSONObject(), uid, null);
		return check(list);
	}

	private class Myadapter extends MyBaseAdpater<FourTaskBean> {
		public Myadapter(List<FourTaskBean> date) {
			super(date, 20);
		}

		@Override
		public BaseHolder<FourTaskBean> getholder(int positions) {
			// Each row's holder gets flag so it shows the same kind of evaluation the protocol
			// loaded.
			return new FourEvaluateHolder(flag, spf);
		}

		@Override
		public List<FourTaskBean> MoreDate() {
			FourValuateProtocol protocol = new FourValuateProtocol(flag);
			// The first load-more after page 1 asks for page 2. i moves on only when the page
			// arrived, so a retry after a failure asks for the same page.
			List<FourTaskBean> date = protocol.getDate(i + 1, 20, new JSONObject(),
					uid, null);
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
			// Row positions run one ahead of list indexes, so position 1 opens item 0.
			FourTaskBean fourTaskBean = list.get(position - 1);
			Intent in = new Intent(getActivity(),
					FourTask_qiyejiapinlunAcitvity.class);
			in.putExtra("ft", fourTaskBean);
			// Sent as "MyGetEvaluate", which picks the branch in the detail screen's init.
			in.putExtra("MyGetEvaluate", flag);
			startActivity(in);
		}
	}

}
