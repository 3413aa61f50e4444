/*
 * Binds one swipeable service row and handles its actions: opening details, opening an edit
 * screen, and posting top-listing toggles or deletions to a server. into inflates the views, reads
 * uid from the "config" preferences and creates the Handler; refreshDate stores the bean and
 * registers this as click listener; onClick either starts an activity or calls loaddate. loaddate
 * posts on a background thread and sends the response string to the Handler, tagged in arg1 with 3
 * for top-listing and 1 for delete. The Handler then updates the row and notifies the
 * DeleteListener on the main thread.
 */
package com.bririzo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.TwoServiceBean;
import com.http.HttpHelper;
import com.http.HttpHelper.HttpResult;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.norvefen.invite.InviteAdd01Activity;
import com.norvefen.invite.ServiceDetailActivity;
import com.ui.SwipeLayout;
import com.ui.SwipeLayoutManager;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoHolderService extends BaseHolder<TwoServiceBean> implements
		OnClickListener {
	private TextView title;
	private TextView money;
	private TextView righticon;
	private TextView uqdate;
	private TextView delete;
	private TextView push;
	private SwipeLayout swipeLayout;
	private RelativeLayout relative;
	/**
	 * Activity used to start the detail and edit screens.
	 */
	private ConsultPageActivity context;
	private SharedPreferences spf;
	private String uid;
	private int postion;
	private View view;

	public TwoHolderService(ConsultPageActivity context, int postion) {
		this.context = context;
		this.postion = postion;

	}

	@Override
	public View into() {
		view = UIUtils.inflate(R.layout.two_service_item);
		title = (TextView) view.findViewById(R.id.twoitem_name);
		swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
		money = (TextView) view.findViewById(R.id.twoitem_money);
		righticon = (TextView) view.findViewById(R.id.two_service_righticon);
		uqdate = (TextView) view.findViewById(R.id.uqdate);
		delete = (TextView) view.findViewById(R.id.delete);
		push = (TextView) view.findViewById(R.id.push);
		relative = (RelativeLayout) view.findViewById(R.id.twoitem_relative);
		spf = UIUtils.getcontext().getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// uid is read once per inflated row and sent with every request; it is null when the
		// preference is missing.
		uid = spf.getString("uid", null);
		// The Handler must exist before any click reaches loaddate, which posts to it from its
		// worker thread.
		gethandler();
		return view;
	}

	@Override
	public void refreshDate(TwoServiceBean data) {

		// 标题
		if (!StringUtils.isEmpty(data.getTitle())) {
			title.setText(data.getTitle());
		}
		// 金额
		if (!StringUtils.isEmpty(data.getPrice())) {
			money.setText(data.getPrice());
		}

		// 是否主推
		if (data.getIstop().equals("1")) {
			push.setText("取消主推");
			righticon.setVisibility(View.VISIBLE);
			UIUtils.icon(righticon, "xinxin");
		} else {
			push.setText("主推");
			righticon.setVisibility(View.GONE);
		}
		// 更换删除等的点击事件
		delete.setOnClickListener(this);
		uqdate.setOnClickListener(this);
		relative.setOnClickListener(this);
		push.setOnClickListener(this);
		// Listeners and the bean are set on each bind, so every later click acts on the most
		// recently bound bean, whose id loaddate sends and which the next screens receive.
		this.data = data;

	}

	private TwoServiceBean data;

	// 条目及主推、修改、删除的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// item条目点击事件
		case R.id.twoitem_relative:
			// The bean travels as an Intent extra under "TwoServiceBean", so TwoServiceBean has to
			// be Parcelable or Serializable.
			Intent in = new Intent(context, ServiceDetailActivity.class);
			in.putExtra("TwoServiceBean", data);
			context.startActivity(in);
			break;
		// 主推、删除、修改点击事件
		case R.id.push:
			// The network is checked here and again inside loaddate; an offline click only shows a
			// toast.
			if (UIUtils.isNetworkConnected()) {
				JSONObject param = new JSONObject();
				loaddate("http://app.example/api/Skill/zhutui.html", param, 3);
			} else {
				UIUtils.Toast("又断网了,主推失败");
			}

			break;
		case R.id.uqdate:
			if (UIUtils.isNetworkConnected()) {
				// The swipe row is closed and cleared in SwipeLayoutManager, then the listener
				// gets updata(true) before the edit screen starts; deleteListener is called
				// without a null check, so setDeleteListener has to run before this click.
				swipeLayout.close();
				SwipeLayoutManager.getInstance().clearCurrentLayout();
				deleteListener.updata(true);
				Intent in2 = new Intent(context, InviteAdd01Activity.class);
				in2.putExtra("flag", false);
				in2.putExtra("TwoServiceBean", data);
				context.startActivity(in2);
			} else {
				UIUtils.Toast("又断网了,修改失败");
			}
			break;
		case R.id.delete:
			if (UIUtils.isNetworkConnected()) {
				// param starts empty; loaddate adds uid and id on the worker thread before
				// posting.
				JSONObject param2 = new JSONObject();
				loaddate("http://app.example/api/Skill/delete.html", param2, 1);
			} else {
				UIUtils.Toast("又断网了,删除失败");
			}
			break;
		}
	}

	// 创建handler
	private Handler handler;

	private void loaddate(final String url, final JSONObject param,
			final int index) {
		if (UIUtils.isNetworkConnected()) {
			new Thread() {
				public void run() {
					// 存放Bean属性的json

					try {
						// A JSONException here is only printed, and the post still goes out with
						// whatever keys were added.
						param.put("uid", uid);
						param.put("id", data.getId());
					} catch (JSONException e) {

						e.printStackTrace();
					}
					HttpResult httpresult = HttpHelper.post(url, param);
					// A null result sends no message, so the row gives no feedback on a failed
					// request.
					if (httpresult != null) {
						// response服务器返回的响应信息
						String result = httpresult.getString();
						// Posting through the Handler moves the response back to the thread that
						// created it, where views may be updated.
						Message msg = handler.obtainMessage();
						msg.arg1 = index;
						msg.obj = result;
						handler.sendMessage(msg);

					}
				};
			}.start();
		} else {
			UIUtils.Toast("唉!又断网了...");
		}
	}

	// 初始化handler
	private void gethandler() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg != null) {
					// arg1 3 is a top-listing response. Code "88" takes the new istop from the
					// response, which must be a JSON integer for the cast, and writes it back into
					// the bean so a later bind shows the same state.
					if (msg.arg1 == 3 && msg.obj != null) {
						String result = (String) msg.obj;

						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");

							if (code.equals("88")) {
								int istop = (Integer) json.get("istop");
								data.setIstop(istop + "");
								// For example, istop 1 sets the cancel label and 0 sets the plain
								// label.
								if (istop==1) {
									push.setText("取消主推");
								} else {
									push.setText("主推");
								}
							} else if (code.equals("250")) {
								UIUtils.Toast("用户id不存在,请重新登陆");
							} else if (code.equals("251")) {
								UIUtils.Toast("此咨询服务不存在");
							}else if (code.equals("252")) {
								UIUtils.Toast("主推失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else if (msg.arg1 == 1 && msg.obj != null) {
						String result = (String) msg.obj;
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("88")) {
								UIUtils.Toast("删除成功!");
								swipeLayout.close();
								SwipeLayoutManager.getInstance().clearCurrentLayout();
								deleteListener.Isdelete(true);
							} else if (code.equals("250")) {
								UIUtils.Toast("用户id存在,请重新登陆");
							} else if (code.equals("251")) {
								UIUtils.Toast("此咨询服务不存在");
								swipeLayout.close();
								SwipeLayoutManager.getInstance().clearCurrentLayout();
								deleteListener.Isdelete(true);
							} else if (code.equals("252")) {
								UIUtils.Toast("删除失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
		};
	}

	public DeleteListener deleteListener;

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	// 创建接口
	public interface DeleteListener {
		// 删除成功
		public void Isdelete(Boolean flag);

		// 更新
		public void updata(Boolean flag);
	}
}
