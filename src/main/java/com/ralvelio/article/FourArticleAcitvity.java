/*
 * Lists a member's articles in a pull-to-refresh list, five at a time. onLoad fetches the first
 * page through FourArticleProtocol and stores the list and uid. onCreateSuccessView then uses
 * those values to build the list, so onLoad must run first. Pull-to-refresh reloads page 1 and
 * resets the page counter, while the adapter's MoreDate fetches the next page. A header holds a
 * back icon and a button that opens ThreeAdd_01Activity, with a title chosen by the "flag" extra.
 */
package com.ralvelio.article;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrovio.BaseActivity;
import com.syrovio.MyBaseAdpater;
import com.bean.ArticleBean;
import com.solromex.loadpage.LoadingPage;
import com.bririzo.BaseHolder;
import com.bririzo.FourArticleHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.veldevan.zxs.main.R;
import com.renvatec.FourArticleProtocol;
import com.pelvelor.ThreeAdd_01Activity;
import com.pelvelor.WedPgaeAcitvity;
import com.ui.MyRefreshListView;
import com.util.UIUtils;

import java.util.List;

import org.json.JSONObject;

/*
 * 我的文章
 */
public class FourArticleAcitvity extends BaseActivity {

	private List<ArticleBean> date;
	private FourArticleProtocol fourArticleProtocol;
	private MyRefreshListView listview;
	private Myadapter myadapter;
	/**
	 * The last page loaded, counted from 1. MoreDate asks for i+1, and refresh resets i to 1.
	 */
	private int i=1;
	private String uid;
	private boolean flag;

	/*
	 * 头部
	 */
	@Override
	public View addfirstView() {
		View view = getLayoutInflater().inflate(R.layout.fourtask_list_headview, null);
		UIUtils.initSystemBar(this);
		TextView title = (TextView) view.findViewById(R.id.fourtask_list_title);
		// The extra defaults to true, so an intent without it gets the first title.
		flag = getIntent().getBooleanExtra("flag", true);
		if (flag) {
			title.setText("我的收藏");
		} else {
			title.setText("我的文章");
		}

		TextView backicon = (TextView) view.findViewById(R.id.fourtask_list_backicon);
		TextView articleIcon = (TextView) view.findViewById(R.id.fourtask_articleIcon);

		// 添加文章按钮
		articleIcon.setVisibility(View.VISIBLE);
		UIUtils.icon(backicon, "iconfont");
		UIUtils.icon(articleIcon, "addaricle");

		articleIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FourArticleAcitvity.this,
						ThreeAdd_01Activity.class));
			}

		});

		return view;
	}

	
	/*
	 * 主页
	 */
	@Override
	public View onCreateSuccessView() {
		listview = new MyRefreshListView(this);

		listview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

		myadapter = new Myadapter(date);

		listview.setAdapter(myadapter);

		// 设置条目点击事件
		listview.setOnItemClickListener(new MyonListener());
		// These parameters are fixed when the view is built: page is always 1, and uid is the
		// value onLoad stored.
		final String[][] str = { { "uid", uid }, { "page", 1 + "" },
				{ "pagesize", 5 + "" } };
		listview.setonRefreshListener(new MyRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				UIUtils.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						UIUtils.httpUtils(str, "http://app.example/index.php/api/member/myarticlelist.html",
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										listview.onRefreshComplete();
										UIUtils.Toast();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										i = 1;
										// The list is cleared and refilled in place, then wrapped
										// in a new adapter. Because i is back at 1, the next
										// MoreDate call fetches page 2.
										date.clear();
										FourArticleProtocol fourArticleProtocol = new FourArticleProtocol();
										date.addAll(fourArticleProtocol
												.parseDate(responseInfo.result));
										listview.setAdapter(new Myadapter(date));
										listview.onRefreshComplete();
									}

								});
					}
				});

			}

		});
		return listview;
	}

	/*
	 * 获取数据
	 */
	@Override
	public LoadingPage.ResultState onLoad() {
		fourArticleProtocol = new FourArticleProtocol();
		uid = spf.getString("uid", null);
		date = fourArticleProtocol.getDate(i, 5,
				new JSONObject(), uid, null);
		return check(date);
	}

	private class Myadapter extends MyBaseAdpater<ArticleBean> {

		public Myadapter(List<ArticleBean> date) {
			super(date, 5);
		}

		@Override
		public BaseHolder<ArticleBean> getholder(int positions) {
			return new FourArticleHolder();
		}

		@Override
		public List<ArticleBean> MoreDate() {
			// This local date shadows the field. i advances only when the page is non-null, so
			// after a failed fetch the next call asks for the same page again.
			List<ArticleBean> date = fourArticleProtocol
					.getDate(i + 1, 5, new JSONObject(), uid, null);

			if (date != null) {
				i++;
			}
			return date;
		}

	}

	private class MyonListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The click position is reduced by one before indexing date, so row 1 opens the id of
			// date[0].
			startActivity(new Intent(UIUtils.getcontext(),
					WedPgaeAcitvity.class).putExtra("id", date.get(position - 1).id));
		}

	}

	@Override
	public void backleft(View v) {
		finish();
	}

}
