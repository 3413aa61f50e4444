/*
 * Shows one task passed in as a serialized OnefragmentBean extra, fills the header views from that
 * bean, and then asks the server for the name again. Depending on my_state, it either shows the
 * bid panel and loads it through jingbiao and jsonparse, or shows the bid-submit area. The field
 * ob is set in addview before init and every request read it. A successful submit swaps the submit
 * area for the panel and reloads the panel through jingbiao.
 */
package com.belnofen;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.MyBaseActivity;
import com.bean.OnefragmentBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.ui.BaseImageView;
import com.util.StringUtils;
import com.util.UIUtils;
import com.util.timeStamp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：One里边的listview条目item 具体内容界面
 */
public class OneDetails_Acitvity extends MyBaseActivity {

	@ViewInject(R.id.relative_submit_hide)
	private RelativeLayout relative_submit_hide;
	@ViewInject(R.id.taskdetails_image)
	private BaseImageView image;
	@ViewInject(R.id.taskdetails_name)
	private TextView name;
	@ViewInject(R.id.taskdetails_companyname)
	private TextView companyname;
	@ViewInject(R.id.taskdetails_star)
	private RatingBar star;
	@ViewInject(R.id.taskdetails_titel)
	private TextView titel;
	@ViewInject(R.id.taskdetails_starttime)
	private TextView starttime;
	@ViewInject(R.id.taskdetails_endtime)
	private TextView endtime;
	@ViewInject(R.id.taskdetails_money)
	private TextView money;
	@ViewInject(R.id.taskdetails_profession01)
	private TextView profession01;
	@ViewInject(R.id.taskdetails_describe)
	private TextView describe;
	private OnefragmentBean ob;

	/**
	 * 
	 * 作用：中标弹出的布局
	 */
	// 图标
	@ViewInject(R.id.one_taskdetail_iconleft)
	private TextView iconleft;
	@ViewInject(R.id.one_taskdetail_right)
	private TextView right;
	// 中间部分
	@ViewInject(R.id.one_taskdetail_head)
	private BaseImageView head;
	@ViewInject(R.id.one_taskdetail_name)
	private TextView taskdetail_name;
	@ViewInject(R.id.one_taskdetail_bu01)
	private TextView bu01;
	@ViewInject(R.id.one_taskdetail_evaluate)
	private RatingBar evaluate;
	// 下面部分
	@ViewInject(R.id.one_taskdetail_time)
	private TextView time;
	@ViewInject(R.id.one_taskdetail_introduce)
	private TextView introduce;
	// 隐藏部分
	@ViewInject(R.id.LinearshowHidden)
	private LinearLayout LinearshowHidden;
	// 投标
	@ViewInject(R.id.taskdetails_jointask_sumbit)
	private Button jointask_sumbit;
	@ViewInject(R.id.taskdetails_jointask_edittext)
	private TextView jointask_edittext;

	@Override
	public View addview() {
		View view = UIUtils.inflate(R.layout.one_taskdetails);
		ViewUtils.inject(this, view);
		setCentreTitle("任务详情");
		Intent in = getIntent();
		// Every later step reads fields of ob, so it is assigned before init, getDataname and the
		// state branch run.
		ob = (OnefragmentBean) in.getSerializableExtra("OnefragmentBean");
		// When the flag extra is true, my_state is overwritten with mystatus, so the branch below
		// follows mystatus. The default of false keeps the bean's own my_state.
		boolean flag = in.getBooleanExtra("flag", false);
		if (flag)// 是谁
			ob.my_state = ob.mystatus;
		// 初始化
		init(ob);
		// This runs for every state, and its response can replace the name that init took from
		// qiye_realname.
		getDataname(ob.id);
		// A value of "1" shows the bid panel and fetches its contents. A value of "0" shows the
		// submit area. Any other value leaves both as the layout set them.
		if (ob.my_state.equals("1")) {
			LinearshowHidden.setVisibility(View.VISIBLE);
			jingbiao();
		} else if (ob.my_state.equals("0")) {
			relative_submit_hide.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void init(OnefragmentBean ob) {
		/* 标题先 */
		String title = ob.title;
		if (!StringUtils.isEmpty(title))
			titel.setText(title);
		// 时间 判断
		boolean timetrue = getIntent().getBooleanExtra("time", false);
		String starttimeStr;
		String endtimeStr;
		if (timetrue) {
			starttimeStr = timeStamp.timeStamp2Date(ob.startriqi, null);
			endtimeStr = timeStamp.timeStamp2Date(ob.endriqi, null);
		} else {
			starttimeStr = ob.startriqi;
			endtimeStr = ob.endriqi;
		}

		if (!StringUtils.isEmpty(starttimeStr))
			starttime.setText("开始日期: " + starttimeStr);

		if (!StringUtils.isEmpty(endtimeStr))
			endtime.setText("结束日期: " + endtimeStr);

		String moneystr = ob.budget;
		if (!StringUtils.isEmpty(moneystr))
			money.setText(moneystr);

		String professionstr = ob.business;
		if (!StringUtils.isEmpty(professionstr))
			profession01.setText(professionstr);

		String des = ob.des;
		if (!StringUtils.isEmpty(des))
			describe.setText(des);

		String pic = ob.qiyelogo;
		if (!StringUtils.isEmpty(pic))
			UIUtils.setImageviewBitmap(image, pic);

		if (!StringUtils.isEmpty(ob.qiye_realname)) {
			name.setText(ob.qiye_realname);
		}

		// companyname falls back to ob.company whenever qiyming is empty, and is set even if
		// company is empty too.
		String qiyming = ob.qiyming;
		if (!StringUtils.isEmpty(qiyming)) {
			companyname.setText(qiyming);
		} else {
			companyname.setText(ob.company);
		}

		// Float.valueOf is not guarded here, so a non-numeric pingjia throws
		// NumberFormatException, which init does not catch.
		String pingjia = ob.pingjia;
		if (!StringUtils.isEmpty(pingjia))
			star.setRating(Float.valueOf(pingjia));
	}

	@Override
	public View addsecondView() {
		return null;
	}

	private void getDataname(String id) {
		String[][] str = { { "id", id } };
		UIUtils.httpUtils(str,
				"http://app.example/api/QiYeTask/qiyezhaobiao.html",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonobj = new JSONObject(
									responseInfo.result);
							// data is read as a string and parsed again as an object. A missing
							// data or qiye_realname key throws JSONException, which is caught
							// below and leaves the name that init set.
							JSONObject jsondata = new JSONObject(jsonobj
									.getString("data"));
							String qiye_realname = jsondata.getString("qiye_realname");
							if (!StringUtils.isEmpty(qiye_realname))
								name.setText(qiye_realname);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Sends the bean id with the uid field inherited from the base class. It is called from
	 * addview when my_state is "1" and again after a successful submit.
	 */
	private void jingbiao() {
		String[][] str = { { "id", ob.id }, { "uid", uid } };
		UIUtils.httpUtils(str,
				"http://app.example/api/QiYeTask/myqiyezhaobiaoxiangqing.html",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						jsonparse(responseInfo.result);
					}
				});
	}

	private void jsonparse(String result) {
		try {
			JSONObject jsonobj = new JSONObject(result);
			JSONObject jsondata = new JSONObject(jsonobj.getString("data"));
			// icon
			UIUtils.icon(iconleft);
			// optString returns an empty string for missing keys, so an absent field is simply
			// skipped by the isEmpty checks below. Only a missing or invalid data object throws.
			String status = jsondata.optString("status");
			String xiadanriqi = jsondata.optString("jingtime");
			String headstr = jsondata.optString("head");
			String nickname = jsondata.optString("nickname");
			String zixunshi_business = jsondata.optString("zixunshi_business");
			String pingjia = jsondata.optString("pingjia");
			String jingbiaocontent = jsondata.optString("jingbiaocontent");

			Log.e("jingbiaocontent", jingbiaocontent + "");

			// Status "0", "1" and "2" each map to a label. Any other value leaves the text in
			// right unchanged.
			if (status.equals("0"))
				right.setText("已投标");
			else if (status.equals("1"))
				right.setText("已中标");
			else if (status.equals("2"))
				right.setText("未中标");

			if (!StringUtils.isEmpty(xiadanriqi))
				time.setText(xiadanriqi, null);
			if (!StringUtils.isEmpty(headstr))
				UIUtils.setImageviewBitmap(head, headstr);
			if (!StringUtils.isEmpty(nickname))
				taskdetail_name.setText(nickname);
			if (!StringUtils.isEmpty(zixunshi_business))
				bu01.setText(zixunshi_business);
			if (!StringUtils.isEmpty(pingjia))
				evaluate.setRating(Float.valueOf(pingjia));
			if (!StringUtils.isEmpty(jingbiaocontent))
				introduce.setText(jingbiaocontent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 作用：提交竞标
	 */
	@OnClick(R.id.taskdetails_jointask_sumbit)// 提交竞标
	private void btok(View v) {
		// Here uid is read fresh from preferences, unlike jingbiao, which sends the inherited uid
		// field.
		String uid = spf.getString("uid", null);
		String content = jointask_edittext.getText().toString();
		// Empty content only shows a toast: nothing is sent and the button stays enabled.
		if (!StringUtils.isEmpty(content)) {
			String[][] str = { { "id", ob.id }, { "jingbiaocontent", content },
					{ "uid", uid } };
			// 请求返回前不能再点, 没有成功再放开
			jointask_sumbit.setEnabled(false);
			UIUtils.httpUtils(str,
					"http://app.example/api/QiYeTask/myqiyezhaobiao.html",
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							UIUtils.Toast();
							jointask_sumbit.setEnabled(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject isok = new JSONObject(responseInfo.result);
								String desc = isok.getString("desc");
								// Only a desc of exactly "success" counts. Any other desc is shown
								// as a toast and the button is re-enabled for a retry.
								if (desc.equals("success")) {
									UIUtils.Toast("恭喜你竞标信息提交成功！");
									relative_submit_hide.setVisibility(View.GONE);
									LinearshowHidden.setVisibility(View.VISIBLE);
									jingbiao();
									// The button stays disabled, so a second bid is not sent from
									// this screen. The panel is refilled by jingbiao.
								} else {
									UIUtils.Toast(desc);
									jointask_sumbit.setEnabled(true);
								}
							} catch (JSONException e) {
								// A response that is not JSON or has no desc also re-enables the
								// button, so the user can submit again.
								e.printStackTrace();
								jointask_sumbit.setEnabled(true);
							}
						}
					});
		} else
			UIUtils.Toast("内容不能为空!");
		
	}
}
