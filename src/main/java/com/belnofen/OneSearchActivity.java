package com.belnofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.MyBaseAdpater;
import com.bean.OnefragmentBean;
import com.bririzo.BaseHolder;
import com.bririzo.OneHolder;
import com.http.HttpHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.renvatec.OneProtocol;
import com.ui.MyRefreshListView;
import com.util.StringUtils;
import com.util.UIUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 作用：One搜索界面
 */
public class OneSearchActivity extends Activity {
	@ViewInject(R.id.one_seek)
	private EditText one_seek;
	@ViewInject(R.id.one_bellicon)
	private TextView one_bellicon;
	@ViewInject(R.id.one_empty)
	private TextView one_empty;
	@ViewInject(R.id.seach_backicon)
	private TextView backicon;

	@ViewInject(R.id.search_bt01)
	private TextView search_bt01;
	@ViewInject(R.id.search_bt01)
	private TextView search_bt02;
	@ViewInject(R.id.search_bt01)
	private TextView search_bt03;
	@ViewInject(R.id.search_frame)
	private FrameLayout search_frame;
	@ViewInject(R.id.search_line)
	private LinearLayout search_line;

	/**
	 * Current page, 1-based. It is reset when a search replaces the list and on refresh, and moved on
	 * in MoreDate when the next page arrived.
	 */
	private int i = 1;
	private SharedPreferences spf;
	/**
	 * Key of the shown list, set when a search replaces the list. refresh and MoreDate send it, so
	 * paging and refresh repeat the search that is shown.
	 */
	String key = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onefragment_search);
		UIUtils.initSystemBar(OneSearchActivity.this);// 设置沉浸式状态栏,
		spf = getSharedPreferences("config", Context.MODE_PRIVATE);
		ViewUtils.inject(this);
		UIUtils.icon(backicon,"iconfont");
		UIUtils.icon(one_bellicon,"dig");
		UIUtils.icon(one_empty,"empty");
	}

	/*
	 *	返回
	 */
	public void backleft(View v) {
		finish();
	}

	/**
	 * 
	 * 作用：顶部 按钮 3个
	 */

	@OnClick(R.id.search_bt01)
	private void bt01(View v) {
		// 股权搜索
		GetData("股权");
	}

	@OnClick(R.id.search_bt02)
	private void bt02(View v) {
		// 咨询搜索
		GetData("咨询");
	}

	@OnClick(R.id.search_bt03)
	private void bt03(View v) {
		// 激励搜索
		GetData("激励");
	}

	/**
	 * 
	 * 作用：搜索
	 */
	@OnClick(R.id.one_bellicon)
	private void one_bellicon(View v) {
		// An empty field only shows a toast. The keyboard is closed either way.
		String key = one_seek.getText().toString();
		if (!StringUtils.isEmpty(key))
			GetData(key);
		else
			UIUtils.Toast("内容不能为空");
		UIUtils.closeKeyboard(OneSearchActivity.this);
	}
	@OnClick(R.id.one_empty)
	private void one_empty(View v) {
		// Drops any result list and puts search_line back as the only child of search_frame.
		one_seek.setText("");
		search_frame.removeAllViews();
		search_frame.addView(search_line);
	}

	/**
	 * 
	 * 作用：刷新更多
	 */
	private void refresh(final MyRefreshListView listview,
			final List<OnefragmentBean> date) {
		String[][] str = { { "page", "1" }, { "pagesize", "5" },
				{ "uid", spf.getString("uid", null) }, { "key", key } };
		UIUtils.listviewOnRefreshListener(listview, str,
				"http://app.example/api/QiYeTask/search.html", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						UIUtils.Toast();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						i = 1;
						List<OnefragmentBean> parseDate = new OneProtocol()
								.parseDate(responseInfo.result);
						date.clear();
						date.addAll(parseDate);
						listview.setAdapter(new Myadapter(date));
					}
				});
	}

	/**
	 * 
	 * 作用：得到数据
	 */
	private void GetData(final String key) {

		// A new search asks page 1; i is reset only when its list replaces the shown one (json).
		String[][] str = { { "page", "1" }, { "pagesize", "5" },
				{ "uid", spf.getString("uid", null) }, { "key", key } };
		UIUtils.httpUtils(str, "http://app.example/api/QiYeTask/search.html",
				new RequestCallBack<String>() {

					// A failure only shows a toast, and the frame keeps its current content.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						UIUtils.Toast();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						json(responseInfo.result, key);
					}
				});

	}

	/**
	 * 
	 * 作用：解析 Josn 数据
	 */

	private void json(String josn, String key) {
		List<OnefragmentBean> parseDate = new OneProtocol().parseDate(josn);
		// An empty result keeps whatever the frame showed before and only shows a toast.
		if (parseDate.size() > 0) {
			// Each non-empty search replaces the frame content with a new list view and its own
			// click listener.
			search_frame.removeAllViews();
			this.key = key;
			i = 1;//新列表时重置
			MyRefreshListView listview = new MyRefreshListView(
					OneSearchActivity.this);
			search_frame.addView(listview);
			listview.setAdapter(new Myadapter(parseDate));
			listview.setOnItemClickListener(new MylvListener(parseDate));
			refresh(listview, parseDate);
		} else
			UIUtils.Toast("没有搜所的内空");
	}

	/**
	 * 
	 * 作用：适配器
	 */
	private class Myadapter extends MyBaseAdpater<OnefragmentBean> {

		public Myadapter(List<OnefragmentBean> date) {
			// 5 matches the pagesize in every request.
			super(date, 5);
		}

		@Override
		public BaseHolder<OnefragmentBean> getholder(int positions) {
			return new OneHolder();
		}

		@Override
		public List<OnefragmentBean> MoreDate() {
			JSONObject param = null;
			try {
				param = new JSONObject();
				// The first load-more sends page 2. i moves on only when the page arrived, so a retry
				// after a failure asks for the same page.
				param.put("page", String.valueOf(i + 1));
				param.put("pagesize", "5");
				param.put("uid", spf.getString("uid", null));
				param.put("key", key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpHelper.HttpResult result = HttpHelper.post("http://app.example/api/QiYeTask/search.html", param);
			// 请求失败返回 null, 更多一行显示加载错误
			if (result == null)
				return null;
			i++;
			return new OneProtocol().parseDate(result.getString());
		}
	}

	/**
	 * 
	 * 作用：listview条目事件监听
	 */
	private class MylvListener implements AdapterView.OnItemClickListener {
		private List<OnefragmentBean> parseDate;

		public MylvListener(List<OnefragmentBean> parseDate) {
			this.parseDate = parseDate;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Positions are one ahead of indexes in parseDate.
			OnefragmentBean bean = parseDate.get(arg2 - 1);
			Intent in = new Intent(UIUtils.getcontext(),OneDetails_Acitvity.class);
			// The key matches what OneDetails_Acitvity reads with getSerializableExtra. No "flag"
			// or "time" extras are set, so both default to false there.
			in.putExtra("OnefragmentBean", bean);
			startActivity(in);

		}

	}
}
