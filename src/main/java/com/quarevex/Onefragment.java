/*
 * Home list tab built on BaseFragment. onLoad fetches the first page on LoadingPage's background
 * thread, and onCreateSuccessView binds that list to an adapter that loads further pages on
 * demand. The header buttons open messages, search and a filter screen. Filter results and
 * pull-to-refresh both refill the shared date list in place and reset page. The filter path stores
 * the criteria that the adapter's load-more reuses, while refresh clears them.
 */
package com.quarevex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrovio.MyBaseAdpater;
import com.bean.OnefragmentBean;
import com.solromex.loadpage.LoadingPage;
import com.bririzo.BaseHolder;
import com.bririzo.OneHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.belnofen.OneDetails_Acitvity;
import com.belnofen.OnePushMessage;
import com.belnofen.OneSearchActivity;
import com.belnofen.OneSelectActivity;
import com.renvatec.OneProtocol;
import com.ui.MyRefreshListView;
import com.util.UIUtils;

import java.util.List;

import org.json.JSONObject;

public class Onefragment extends BaseFragment {
	@ViewInject(R.id.bell)
	private TextView bell;
	@ViewInject(R.id.search)
	private TextView search;
	@ViewInject(R.id.select)
	private TextView select;
	private MyRefreshListView listview;
	/**
	 * Created by onLoad and handed to the adapter; later updates clear and refill this same list
	 * instead of replacing it, so the adapter keeps seeing the current rows.
	 */
	private List<OnefragmentBean> date;
	private Myadapter myadapter;
	/**
	 * Number of the last page loaded; MoreDate pre-increments it, so with page 1 the next
	 * load-more asks for page 2.
	 */
	private int page = 1;
	// 当前筛选条件, 加载更多时沿用
	private JSONObject filter = new JSONObject();

	/**
	 * 赋值头部
	 */
	@Override
	public View addfirstView() {
		View headView = UIUtils.inflate(R.layout.onefragmentheadview);
		// Binds the ViewInject fields and OnClick methods to views inside the header, so bell,
		// search and select can be used only after this runs.
		ViewUtils.inject(this,headView);
		UIUtils.icon(bell,"onehead");
		UIUtils.icon(search,"onehead");
		UIUtils.icon(select,"shaixuan");
		return headView;
	}
	/**
	 * 消息
	 */
	@OnClick(R.id.bell)
	private void bell(View view) {
		startActivity(new Intent(context,OnePushMessage.class));
	}

	/**
	 * 搜索
	 */
	@OnClick(R.id.search)
	private void search(View view) {
		startActivity(new Intent(context, OneSearchActivity.class));
	}

	/**
	 * 筛选
	 */
	@OnClick(R.id.select)
	private void select(View view) {
				// Request code 1 is what onActivityResult checks to recognise the filter screen's
				// answer.
				startActivityForResult(new Intent(context, OneSelectActivity.class), 1);
	}
	/**
	 * 筛选 获取数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent in) {
		super.onActivityResult(requestCode, resultCode, in);
		// Runs only for request 1 with result code 0 and a returned intent; the filtered query
		// always restarts at page 1 with page size 10.
		if (requestCode==1 && resultCode==0 && in!=null) {
			String pricefanwei = in.getStringExtra("pricefanwei");
			String catid = in.getStringExtra("catid");
			String address = in.getStringExtra("address");
			String zhinengpaixu = in.getStringExtra("zhinengpaixu");
			String[][] params={
					{"uid",uid},
					{"page","1"},
					{"pagesize","10"},
					{"pricefanwei",pricefanwei},
					{"catid",catid},
					{"zhinengpaixu",zhinengpaixu},
					{"address",address}
			};
			loadSelected(params);
		}
	}
	/**
	 * 筛选
	 */
	private void loadSelected(final String[][] params) {
		UIUtils.httpUtils(params, "http://service.example/api/QiYeTask/select.html",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Resets paging so the next load-more asks for page 2 with the same filter.
						page = 1;
						filter = UIUtils.json(params);
						List<OnefragmentBean> parseDate = new OneProtocol().parseDate(responseInfo.result);
						date.clear();
						date.addAll(parseDate);
						myadapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIUtils.Toast();
					}
				});
	}

	@Override
	public View onCreateSuccessView() {
		View view = UIUtils.inflate(R.layout.onefragment);
		listview = (MyRefreshListView) view.findViewById(R.id.myRefreshListView);
		// date is the list onLoad produced; this method runs on success, which check reports only
		// for a non-empty list.
		myadapter = new Myadapter(date);
		listview.setAdapter(myadapter);
		
		listview.setOnItemClickListener(new MylvListener());
		
		//刷新
		String[][] params = {
				{"uid",uid},
				{"page","1"},
				{"pagesize","10"}
		};
		// Hands the first-page parameters to the pull-to-refresh helper; the rows shown first come
		// from onLoad, not from this call.
		refresh(listview, params);
		return view;
	}

	@Override
	public LoadingPage.ResultState onLoad() {
		// Runs off the UI thread with page 1 and an empty filter; check turns a null result into
		// error and an empty list into empty.
		date = new OneProtocol().getDate(page, 10, new JSONObject(), uid, null);
		return check(date);
	}

	/**
	 * 监听 条目 搜集条目数据
	 */
	private class MylvListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			// The position is reduced by one before indexing, so position 1 opens the first bean.
			OnefragmentBean bean = date.get(position-1);
			Intent in = new Intent(UIUtils.getcontext(),OneDetails_Acitvity.class);
			in.putExtra("OnefragmentBean", bean);
			startActivity(in);
		}
	}
	/**
	 * 适配器
	 */
	private class Myadapter extends MyBaseAdpater<OnefragmentBean> {

		public Myadapter(List<OnefragmentBean> date) {
			// Passes 10, the same figure as the pagesize sent with every request.
			super(date, 10);
		}
		
		@Override
		public BaseHolder<OnefragmentBean> getholder(int positions) {
			return new OneHolder();
		}

		@Override
		public List<OnefragmentBean> MoreDate() {
			// Overrides the base adapter's load-more hook and sends the filter saved by the last
			// successful filter or refresh, so paging keeps those criteria.
			return new OneProtocol().getDate(++page, 10, filter, uid, null);
		}
	}
	
	
	/**
	 * 刷新
	 */
	private void refresh(final MyRefreshListView listview, String[][] params) {
		UIUtils.listviewOnRefreshListener(listview, params, "http://api.service.example/api/QiYeTask/select.html", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A refresh drops any filter, so later load-more pages are unfiltered and continue
				// from page 2.
				page = 1;
				filter = new JSONObject();
				List<OnefragmentBean> parseDate = new OneProtocol().parseDate(responseInfo.result);
				date.clear();
				date.addAll(parseDate);
				myadapter.notifyDataSetChanged();
				listview.setAdapter(myadapter);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UIUtils.Toast();
			}
		});
	}
}
