package com.norvefen.invite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;

import com.syrovio.MyBaseAdpater;
import com.bean.TwoServiceBean;
import com.solromex.loadpage.LoadingPage;
import com.quarevex.BaseFragment;
import com.bririzo.BaseHolder;
import com.bririzo.TwoHolderService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.renvatec.TwoProtocolServier;
import com.ui.MyRefreshListView;
import com.ui.SwipeLayoutManager;
import com.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ServiceFragment extends BaseFragment {

	// 视图
	private MyRefreshListView listView;
	private List<TwoServiceBean> list = new ArrayList<TwoServiceBean>();
	private ConsultPageActivity context;
	// 当前页面
	private int i = 1;
	private SharedPreferences spf;
	private JSONObject param;

	public ServiceFragment() {
	}

	public ServiceFragment(ConsultPageActivity context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 系统重建时用无参构造, context 取所在的 activity
		context = (ConsultPageActivity) activity;
	}

	@Override
	public View addfirstView() {
		return null;
	}

	@Override
	public View onCreateSuccessView() {
		View view = UIUtils.inflate(R.layout.twofragment_item);
		ViewUtils.inject(this, view);
		listView = (MyRefreshListView) view
				.findViewById(R.id.invitefargment_listView);
		listView.setAdapter(new ServiceAdapter(list));
		listView.setOnScrollListener(new MyOnScrollListener());
		String[][] params = { { "uid", uid }, { "page", "1" },
				{ "pagesize", "10" } };
		UIUtils.listviewOnRefreshListener(listView, params,
				"http://app.example/api/Skill/skillslist.html",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						i = 1;
						List<TwoServiceBean> parseDate = new TwoProtocolServier()
								.parseDate(responseInfo.result);
						list.clear();
						list.addAll(parseDate);
						listView.setAdapter(new ServiceAdapter(list));

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIUtils.Toast();
					}
				});
		return view;
	}

	@OnClick(R.id.btadd)
	private void imageviewad(View v) {
		// 图标跳转
		Intent in = new Intent(context, InviteAdd01Activity.class);
		startActivity(in);
	}

	@Override
	public LoadingPage.ResultState onLoad() {
		// 请求数据并进行解析
		list = new TwoProtocolServier().getDate(i, 10,
				new JSONObject(), uid, null);

		// 对数据进行校验

		return list != null ? LoadingPage.ResultState.STATE_SUCCESS : check(list);
	}

	// 子类
	class ServiceAdapter extends MyBaseAdpater<TwoServiceBean> {

		public ServiceAdapter(List<TwoServiceBean> date) {
			super(date, 10);
		}

		@Override
		public BaseHolder<TwoServiceBean> getholder(final int positions) {
			final TwoHolderService ths = new TwoHolderService(context, positions);
			ths.setDeleteListener(new TwoHolderService.DeleteListener() {
				
				@Override
				public void updata(Boolean flag) {
					if(flag)
						notifyDataSetChanged();
				}
				
				@Override
				public void Isdelete(Boolean flag) {
					if(flag){
						if(list != null && list.size() != 0){
							list.remove(ths.getData());
							
						}
						notifyDataSetChanged();
					}
					
				}
			});
			
			return ths;
		}

		@Override
		public List<TwoServiceBean> MoreDate() {
			
			return new TwoProtocolServier()
			.getDate(++i, 10, new JSONObject(), uid, null);
		}
	}

	private class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				SwipeLayoutManager.getInstance().closeCurrentLayout();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

}
