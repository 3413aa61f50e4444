/*
 * Fragment that lists the articles of one category, with an image carousel as the list header.
 * onLoad fetches page 1 of five items into date through ThreeProtocol. onCreateSuccessView then
 * builds the list, requests the carousel and installs a refresh callback that reloads page 1. The
 * adapter's MoreDate fetches each next page, and the page counter i is shared between refresh and
 * load-more. Category "7" shows an add button that opens ThreeAdd_01Activity. Tapping a row or a
 * carousel image opens WedPgaeAcitvity with that article's id.
 */
package com.pelvelor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.MyBaseAdpater;
import com.bean.ArticleBean;
import com.solromex.loadpage.LoadingPage;
import com.quarevex.BaseFragment;
import com.bririzo.BaseHolder;
import com.bririzo.FourArticleHolder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.renvatec.ThreeProtocol;
import com.ui.ImageCycleView;
import com.ui.MyRefreshListView;
import com.util.BitmapHelper;
import com.util.UIUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ThreeNews extends BaseFragment {
	@ViewInject(R.id.three_head)
	private ImageCycleView mAdView;// 广告
	@ViewInject(R.id.three_headpic_title)
	private TextView three_headpic_title;// 图片标题
	private BitmapUtils mBitmapUtils;
	private ArrayList<String> mImageViewList;// 广告图片地址
	private ArrayList<String> mImageTitle;// 图片标题
	/**
	 * Filled by onLoad and shared with every adapter. A refresh clears and refills it in place,
	 * and row clicks index into it.
	 */
	private List<ArticleBean> date;
	/**
	 * Parallel to mImageViewList and mImageTitle: index n in all three describes the same carousel
	 * image.
	 */
	private ArrayList<String> mImageid;// 跳转id
	@ViewInject(R.id.three_listview)
	private MyRefreshListView listview;
	@ViewInject(R.id.three_imageviewadd)
	private ImageView imageviewadd;// 加号添加
	private ThreeProtocol threeProtocol;// 请求
	private String uid;
	private JSONObject param;// 参数
	private String type;// 分类
	private String title;// title
	/**
	 * Current page number, starting at 1. A refresh resets it to 1, and MoreDate advances it only
	 * after the next page was returned.
	 */
	private int i = 1;

	public ThreeNews() {
	}

	@SuppressWarnings("static-access")
	public ThreeNews(String type, String title) {
		this.type = type;
		// Only type goes into the arguments bundle; title is kept in the field alone.
		this.title = title;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 系统重建时用无参构造, 分类从 arguments 取回
		type = getArguments().getString("type");
	}

	@Override
	public View addfirstView() {
		return null;
	}

	@Override
	public View onCreateSuccessView() {// 填充广播轮播图
		mBitmapUtils = new BitmapUtils(UIUtils.getcontext());
		mBitmapUtils = BitmapHelper.getBitmapUtils();
		View viewhead = UIUtils.inflate(R.layout.three_headpic);
		ViewUtils.inject(this, viewhead);

		View view = UIUtils.inflate(R.layout.threenews_list);
		ViewUtils.inject(this, view);

		// 判断页面是添加还是动态;
		if (type.equals("7")) {
			imageviewadd.setVisibility(View.VISIBLE);
		}
		// 请求轮播图片
		PidGetDate();

		// The carousel layout becomes the list's first row, which shifts item positions in
		// MylvListener.
		listview.addHeaderView(viewhead);
		listview.setAdapter(new Myadapter(date));
		listview.setOnItemClickListener(new MylvListener());

		// 上拉刷新下拉加载
		String url = "http://api-host.example/index.php/api/member/articlelist.html";
		// The page value is turned into a string once, here, so later changes to i do not change
		// this array.
		String[][] params = {{ "uid", uid}, { "page", i+ ""}, { "pagesize", "5"},{ "catid", type},};
		
		UIUtils.listviewOnRefreshListener(listview, params, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					// A refresh always replaces the list with page 1 and resets the counter, so
					// load-more starts again from page 2.
					i=1;
					date.clear();
					ThreeProtocol threeProtocol=new ThreeProtocol();
					date.addAll(threeProtocol.parseDate(responseInfo.result));
					listview.setAdapter(new Myadapter(date));
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				UIUtils.Toast(); 
			}
		});
		return view;
	}

	/**
	 * 增加文章
	 * 
	 * @param v
	 */
	@OnClick(R.id.three_imageviewadd)
	private void three_imageviewadd(View v) {
		Intent in = new Intent(context, ThreeAdd_01Activity.class);
		startActivity(in);
	}

	@Override
	public LoadingPage.ResultState onLoad() {// 加载数据
		threeProtocol = new ThreeProtocol();
		// Stored user id; it may be null, and the same value is reused by MoreDate.
		uid = spf.getString("uid", null);
		param = new JSONObject();
		try {
			param.put("catid", type);// 根据type的值来分辨请求的数据
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Requests page i with five items per page. The outcome of check on the list decides which
		// loading state the page shows.
		date = threeProtocol.getDate(i, 5, param, uid, null);
		return check(date);
	}

	/**
	 * 广播轮播图片网络访问
	 */
	private void PidGetDate() {
		String uid = spf.getString("uid", null);
		// The carousel is requested only for a stored user id. Otherwise the header stays empty.
		if (uid != null) {
			JSONObject param = new JSONObject();
			try {
				param.put("uid", uid);
				param.put("type", type);
				RequestParams params = new RequestParams();
				params.setBodyEntity(new StringEntity(param.toString()));
				params.setContentType("application/json");
				HttpUtils http = new HttpUtils();
				http.send(
						HttpRequest.HttpMethod.POST,
						"http://api-host.example/index.php/api/member/hdplist.html",
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								parseJosn(result);
							};

							@Override
							public void onFailure(HttpException error,String msg) {
								UIUtils.Toast("连接服务器失败,请稍后在试");
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 广播轮播图片-解析
	 * 
	 * @param string
	 */
	private void parseJosn(String string) {
		mImageViewList = new ArrayList<String>();
		mImageTitle = new ArrayList<String>();
		mImageid = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(string);
			String code = json.getString("code");
			// Only code "88" fills the carousel. Any other code leaves the three lists empty and
			// the view untouched.
			if (code.equals("88")) {
				JSONArray jsonarray = new JSONArray(json.getString("data"));
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					String url = jsonobject.getString("image");
					String title = jsonobject.getString("title");
					String id = jsonobject.getString("articleid");
					mImageViewList.add(url);
					mImageTitle.add(title);
					mImageid.add(id);
				}
				mAdView.setImageResources(mImageViewList, mImageTitle, null,mAdCycleViewListener, 2, three_headpic_title, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * listview点击事件
	 */
	private class MylvListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			Intent in = new Intent(UIUtils.getcontext(),WedPgaeAcitvity.class);
			// Positions count rows above the data, and the offset of 2 maps them to list indexes.
			// For example, position 2 reads date[0] and position 3 reads date[1].
			String id = date.get(arg2 - 2).id;// 因为多加了一行
			in.putExtra("id", id);
			in.putExtra("title", "文章详情");
			startActivity(in);
		}
	}

	/**
	 * listview加载数据
	 */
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
			// Asks for the page after the current one. i moves forward only on a non-null result,
			// so a failed fetch asks for the same page next time.
			List<ArticleBean> date = threeProtocol.getDate(i + 1, 5,param, uid, type);
			if (date != null) {
				i++;
			}
			return date;
		}
	}

	/**
	 * 广告图片轮播条跳转监听
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		/**
		 * 单击图片事件
		 * 
		 * @param position
		 * @param imageView
		 */
		public void onImageClick(int position, View imageView) {
			Intent in = new Intent(UIUtils.getcontext(), WedPgaeAcitvity.class);
			// The position indexes mImageid, which is filled in step with the image list given to
			// the carousel.
			String id = mImageid.get(position);
			in.putExtra("id", id);
			in.putExtra("title", "文章详情");
			startActivity(in);
		}
	};
}
