/*
 * A fragment that shows one type's entries as a paged list with pull-to-refresh. onLoad fetches
 * page i for the stored uid and type into date and returns check(date). onCreateSuccessView then
 * builds the list over that same date list and uses the uid set in onLoad for its refresh request,
 * which reloads page 1. The adapter's MoreDate raises i to load later pages, and both a refresh
 * and onPause set i back to 1. Tapping a row opens a detail screen with that row's bean.
 */
package com.ralvelio.rob;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.syrovio.MyBaseAdpater;
import com.bean.OnefragmentBean;
import com.solromex.loadpage.LoadingPage;
import com.quarevex.BaseFragment;
import com.bririzo.BaseHolder;
import com.bririzo.FourRodHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belnofen.OneDetails_Acitvity;
import com.renvatec.FourRobProtocol;
import com.ui.MyRefreshListView;
import com.util.UIUtils;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CastFargment_1 extends BaseFragment {
	/**
	 * Current page number, starting at 1; MoreDate pre-increments it, so the first "more" request
	 * asks for page 2, then 3, and so on.
	 */
	private int i = 1;
	private MyRefreshListView listview;
	private List<OnefragmentBean> date;// 数据
	private FourRobProtocol fourRobProtocol;
	private Myadapter myadapter;
	private FourRobActivity context;
	private String uid;
private String type;
	public CastFargment_1(FourRobActivity context,String type) {
		this.context = context;
		this.type=type;
	}

	@Override
	public View addfirstView() {
		return null;
	}

	@Override
	public View onCreateSuccessView() {
		listview = new MyRefreshListView(context);
		listview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		myadapter = new Myadapter(date);
		listview.setAdapter(myadapter);
		listview.setOnItemClickListener(new MylvListener());
		// A refresh always asks for page 1 with 10 items, the same page size that onLoad and
		// MoreDate use.
		String[][] params={{"uid",uid},{"page","1"},{"pagesize","10"},{"type",type}};
		
		UIUtils.listviewOnRefreshListener(listview,params, "http://app.example/api/QiYeTask/myqiangdanlist.html", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
					// Refreshing restarts paging, so the next MoreDate asks for page 2 again.
					i=1;
				// The list is cleared and refilled in place rather than replaced, so the click
				// listener, which reads date, still indexes the rows that are shown.
				date.clear();
				date.addAll(new FourRobProtocol().parseDate(response.result));
				listview.setAdapter(new Myadapter(date));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UIUtils.Toast();
			}
		});
		
		return listview;
	}

	/**
	 * 加载数据
	 */
	@Override
	public LoadingPage.ResultState onLoad() {
		fourRobProtocol = new FourRobProtocol();
		uid = spf.getString("uid", null);
		date = fourRobProtocol.getDate(i, 10, new JSONObject(), uid,type);
		return check(date);
	}

	private class Myadapter extends MyBaseAdpater<OnefragmentBean> {
		public Myadapter(List<OnefragmentBean> date) {
			// The 10 given with the list is the same page size requested from the server in
			// getDate.
			super(date, 10);
		}

		@Override
		public BaseHolder<OnefragmentBean> getholder(int positions) {
			return new FourRodHolder();
		}

		@Override
		public List<OnefragmentBean> MoreDate() {
			FourRobProtocol rob = new FourRobProtocol();
			// ++i moves the shared page counter forward before the request, so the counter always
			// names the last page asked for.
			return rob.getDate(++i, 10, new JSONObject(), uid, type);
		}

	}

	private class MylvListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The list view's positions run one ahead of date, so position 1 maps to date.get(0);
			// position 0 would give index -1.
			OnefragmentBean bean = date.get(position - 1);
			Intent in = new Intent(UIUtils.getcontext(), OneDetails_Acitvity.class);
			in.putExtra("OnefragmentBean", bean);
			in.putExtra("flag", true);
			in.putExtra("time", true);
			startActivity(in);
		}
	}
	
	@Override
	public void onPause() {
		// Paging restarts from page 1 whenever the fragment is paused.
		i=1;
		super.onPause();
	}
}
