package com.norvefen.invite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrovio.MyBaseAdpater;
import com.bean.TwoInviteBean;
import com.solromex.loadpage.LoadingPage;
import com.quarevex.BaseFragment;
import com.bririzo.BaseHolder;
import com.bririzo.TwoHolderInvite;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.renvatec.TwoProtocolInvite;
import com.ui.MyRefreshListView;
import com.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InviteFragment extends BaseFragment {

	private List<TwoInviteBean> list = new ArrayList<TwoInviteBean>();
	private ConsultPageActivity context;
	// 当前页面
	private int i = 1;

	public InviteFragment() {
	}

	public InviteFragment(ConsultPageActivity context) {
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
		MyRefreshListView listView = new MyRefreshListView(context);
		listView.setAdapter(new inviteAdapter(list));
		listView.setOnItemClickListener(new myInviteListener());
		//调用下拉刷新界面
		UIUtils.Refresh(context, listView, new InviteFragment(context), R.id.twofragment_frame);
		return listView;
	}

	@Override
	public LoadingPage.ResultState onLoad() {
		// 请求数据并进行解析
		list = new TwoProtocolInvite().getDate(i, 10, new JSONObject(), uid, null);

		// 对数据进行校验
		return check(list);
	}

	// 子类
	private class inviteAdapter extends MyBaseAdpater<TwoInviteBean> {

		public inviteAdapter(List<TwoInviteBean> date) {
			super(date, 10);
		}

		@Override
		public BaseHolder<TwoInviteBean> getholder(int positions) {
			return new TwoHolderInvite();
		}

		@Override
		public List<TwoInviteBean> MoreDate() {
			return new TwoProtocolInvite()
					.getDate(++i,10,new JSONObject(), uid, null);

		}
	}

	
	// 邀约列表跳转到详情页面
		private class myInviteListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent in = new Intent(UIUtils.getcontext(), InviteDetailActivity.class);
				TextView stateView = (TextView) view.findViewById(R.id.two_invite_item_state);
				//将对应的状态传出界面
				in.putExtra("inviteState", stateView.getText().toString());
				// 将对应Bean以序列化的形式传过去
				TwoInviteBean bean = list.get(position-1);
				in.putExtra("bean", bean);
				startActivity(in);
			}
		}

	

}
