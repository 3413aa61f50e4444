/*
 * Shows pushed messages in a refreshable list, ten per page. onLoad fetches page 1 into date, and
 * onCreateSuccessView wraps that list in an adapter. Pull-to-refresh reloads page 1 into the same
 * list. Load-more in the adapter advances the page counter i and fetches the next page.
 */
package com.belnofen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrovio.BaseActivity;
import com.syrovio.MyBaseAdpater;
import com.bean.pushMessagebean;
import com.solromex.loadpage.LoadingPage;
import com.bririzo.BaseHolder;
import com.bririzo.OnepushMessageHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.veldevan.zxs.main.R;
import com.renvatec.PushMessageProtocol;
import com.ui.MyRefreshListView;
import com.util.UIUtils;

import java.util.List;

import org.json.JSONObject;

/*推送信息的listview界面 */
public class OnePushMessage extends BaseActivity{
	/**
	 * Filled by onLoad and then shared by the adapter, the refresh callback and the click
	 * listener. Refresh clears and refills this same object rather than replacing it.
	 */
	private List<pushMessagebean> date;
	/**
	 * Page counter, starting at 1. MoreDate pre-increments it, so the first load-more asks for
	 * page 2. A successful refresh sets it back to 1.
	 */
	private int i = 1;
	@Override
	public View addfirstView() {
		View view = View.inflate(OnePushMessage.this,R.layout.onepushmessagehead, null);
		UIUtils.initSystemBar(OnePushMessage.this);
		TextView left = (TextView) view.findViewById(R.id.pushmessage_backicon);
		UIUtils.icon(left,"iconfont");
		return view;
	}

	@Override
	public View onCreateSuccessView() {
		MyRefreshListView listview = new MyRefreshListView(OnePushMessage.this);
		listview.setAdapter(new Myadapter(date));
		listviewOnRefreshListener(listview);//刷新数据
		listview.setOnItemClickListener(new Mylistener());//条目的监听
		return listview;
	}
	/**刷新数据*/
	private void listviewOnRefreshListener(final MyRefreshListView listview) {
		//发送请求
		String[][] str = {{"uid",uid},{"page","1"}, {"pagesize","10"}};
		UIUtils.listviewOnRefreshListener(listview, str,"http://app.example/api/Message/tuisongmessagelist.html",new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				UIUtils.Toast();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				i=1;
				// Clearing and refilling keeps the list instance that Mylistener reads in step
				// with what is shown.
				date.clear();
				date.addAll(new PushMessageProtocol().parseDate(responseInfo.result));
				listview.setAdapter(new Myadapter(date));
			}
		});
	}

	@Override
	public LoadingPage.ResultState onLoad() {
		// onLoad has to run before onCreateSuccessView, which hands this list to the adapter.
		// check(date) turns the fetched list into the page's result state.
		date = new PushMessageProtocol().getDate(i,10, new JSONObject(),uid, null);
		return check(date);
	}
	private class Myadapter extends MyBaseAdpater<pushMessagebean>{

		public Myadapter(List<pushMessagebean> date ) {
			super(date,10);
		}

		@Override
		public BaseHolder<pushMessagebean> getholder(int positions) {
			return new OnepushMessageHolder();
		}

		@Override
		public List<pushMessagebean> MoreDate() {
			// The increment happens before the request, so the counter advances even if that page
			// comes back empty.
			return new PushMessageProtocol().getDate(++i, 10, 
					new JSONObject(), uid, null);
		}
	}
	/**
	 * 
	 * 作用：listview条目事件监听
	 */
	private class Mylistener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Subtracting one maps list position 1 to the first message in date.
			pushMessagebean appMessagebean = date.get(position-1);
		}
	
	}
}
