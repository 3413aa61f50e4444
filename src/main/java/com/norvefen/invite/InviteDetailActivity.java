package com.norvefen.invite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bean.TwoInviteBean;
import com.http.HttpHelper;
import com.lidroid.xutils.BitmapUtils;
import com.veldevan.zxs.main.R;
import com.ui.BaseImageView;
import com.util.BitmapHelper;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteDetailActivity extends Activity {

	private TextView	invite_detail_backlefticon;
	private LinearLayout	invite_detail_newinvite,invite_detail_refuse,
	invite_detail_lose,invite_detail_consent,invite_detail_frame;
	private Intent in;
	private String state;
	private TwoInviteBean bean;
	private TextView two_invite_item_state,address,des; 
	private RatingBar star;
	private TextView name,phone;
	private Handler handler;
	private SharedPreferences spf;
	private LinearLayout page;
	private FrameLayout loadpage;
	private Button btok,cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twoinvite_detail);
		UIUtils.initSystemBar(this);

		TextView invite_detail_message_icon = (TextView) this.findViewById(R.id.invite_detail_messageicon);
		UIUtils.icon(invite_detail_message_icon, "a1");
		invite_detail_message_icon.setOnClickListener(new Mylistenericon());

		invite_detail_backlefticon = (TextView) this
				.findViewById(R.id.invite_detail_backlefticon);
		UIUtils.icon(invite_detail_backlefticon, "iconfont");
		spf=getSharedPreferences("config", MODE_PRIVATE);
		into();
		loadhandler();
		getdata();
	}
	private void into() {
		page = (LinearLayout) findViewById(R.id.detail_frame);
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		linear.setVisibility(View.VISIBLE);
		loadpage = (FrameLayout) findViewById(R.id.invite_detail_loadpage);
		page.setVisibility(View.GONE);
		loadpage.setVisibility(View.VISIBLE);
		in = getIntent();
		String state = in.getStringExtra("inviteState");
		if(state==null){
			state="已失效";
		}
		bean = (TwoInviteBean) in.getSerializableExtra("bean");
		TextView company = (TextView) findViewById(R.id.two_invite_item_company);
		company.setText(bean.getQiye_company());
		TextView time = (TextView) findViewById(R.id.two_invite_item_time);
		time.setText(bean.getJiangtime());
		TextView date = (TextView) findViewById(R.id.two_invite_item_date);
		date.setText(bean.getYaoyuetime().split(" ")[0]);
		TextView money = (TextView) findViewById(R.id.two_invite_item_money);
		money.setText(bean.getPrice());

		BaseImageView image = (BaseImageView) findViewById(R.id.invite_detail_image);
		BitmapUtils bitamps = new BitmapUtils(UIUtils.getcontext());
		BitmapUtils mBitmapUtils = BitmapHelper.getBitmapUtils();		
		if(!StringUtils.isEmpty(bean.getQiye_head()))
			mBitmapUtils.display(image, bean.getQiye_head());
		TextView invite_detail_name = (TextView) findViewById(R.id.invite_detail_name);
		invite_detail_name.setText(bean.getQiye_nickname());
		TextView companyname = (TextView) findViewById(R.id.invite_detail_companyname);
		companyname.setText(bean.getQiye_company());

		// 刷新框加载数据
		star = (RatingBar) findViewById(R.id.invite_detail_star);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		des = (TextView) findViewById(R.id.des);
		btok = (Button) findViewById(R.id.detail_btok);
		btok.setOnClickListener(new MylistenerBtOK());
		cancel = (Button) findViewById(R.id.detail_cancel);
		cancel.setOnClickListener(new MylistenerBtcancel());

		two_invite_item_state = (TextView) findViewById(R.id.two_invite_item_state);
		two_invite_item_state.setText(state);
		invite_detail_newinvite = (LinearLayout) findViewById(R.id.invite_detail_newinvite);
		invite_detail_refuse = (LinearLayout) findViewById(R.id.invite_detail_refuse);
		invite_detail_lose = (LinearLayout) findViewById(R.id.invite_detail_lose);
		invite_detail_consent = (LinearLayout) findViewById(R.id.invite_detail_consent);

		showInviteState(state);
	}

	private void showInviteState(String state) {
		if (state.equals("新邀约")) {
			invite_detail_newinvite.setVisibility(View.VISIBLE);
			invite_detail_refuse.setVisibility(View.GONE);
			invite_detail_lose.setVisibility(View.GONE);
			invite_detail_consent.setVisibility(View.GONE);
		} else if (state.equals("已拒绝")) {
			invite_detail_newinvite.setVisibility(View.GONE);
			invite_detail_refuse.setVisibility(View.VISIBLE);
			invite_detail_lose.setVisibility(View.GONE);
			invite_detail_consent.setVisibility(View.GONE);
		} else if (state.equals("已同意")) {
			invite_detail_newinvite.setVisibility(View.GONE);
			invite_detail_refuse.setVisibility(View.GONE);
			invite_detail_lose.setVisibility(View.GONE);
			invite_detail_consent.setVisibility(View.VISIBLE);
		} else {
			invite_detail_newinvite.setVisibility(View.GONE);
			invite_detail_refuse.setVisibility(View.GONE);
			invite_detail_lose.setVisibility(View.VISIBLE);
			invite_detail_consent.setVisibility(View.GONE);
		}
	}

	// 返回事件
	public void backleft(View v) {
		finish();
	}

	public class Mylistenericon implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			UIUtils.Toast("点击私信事件");
		}

	}

	private void loadhandler() { 
		handler=new Handler(){
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				if(msg!=null&&msg.arg1==1){
					String result=(String) msg.obj;
					if(result!=null){
						try {
							JSONObject json=new JSONObject(result);
							String code=json.getString("code");
							if(code.equals("260")){
								UIUtils.Toast("用户id不能为空请重新登陆");
							}else if(code.equals("261")){
								UIUtils.Toast("此邀约服务不存在请刷新");
							}else if(code.equals("262")){
								page.setVisibility(View.GONE);
								loadpage.setVisibility(View.VISIBLE);
								loadpage.removeAllViews();
								View view=UIUtils.inflate(R.layout.page_nulldata);
								TextView icon=(TextView) view.findViewById(R.id.page_nulldata_icon);
								UIUtils.icon(icon, "page_nulldata_icon");
								loadpage.addView(view);
							}

							else if(code.equals("88")){
								page.setVisibility(View.VISIBLE);
								loadpage.setVisibility(View.GONE);
								setdata(json);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							UIUtils.Toast();
							loadfail();
						}
					}else{
						UIUtils.Toast("服务器连接失败");
						loadfail();
					}
				}else if(msg!=null&&msg.arg1==2){
					String result=(String) msg.obj;
					if(result!=null){
						try {
							JSONObject jss=new JSONObject(result);
							String code=jss.getString("code");
							if(code.equals("270")){
								UIUtils.Toast("用户id不能为空请重新登陆");
							}else if(code.equals("271")){
								UIUtils.Toast("此邀约服务不存在请刷新");
							}else if(code.equals("88")){
								btok.setEnabled(false);
								cancel.setEnabled(false);
								btok.setBackground(getResources().getDrawable(R.color.backgroundgray));
								cancel.setBackground(getResources().getDrawable(R.color.backgroundgray));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						UIUtils.Toast("服务器连接失败");
					}
				}
			}
		};
	}
	private void getdata() {
		if(UIUtils.isNetworkConnected()){
			new Thread(){
				public void run() {
					JSONObject param=new JSONObject();
					try {
						param.put("uid",spf.getString("uid", ""));
						param.put("id", bean.getId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpHelper.HttpResult httpresult = HttpHelper.post(
							"http://app.example/api/YaoYue/xiangqing.html", param);
					if(httpresult!=null){
						String result = httpresult.getString();
						Message msg=handler.obtainMessage();
						msg.arg1=1;
						msg.obj=result;
						handler.sendMessage(msg);
						httpresult.close();
					}else{
						// 请求失败, obj 为空, handler 提示连接失败并显示加载失败页
						handler.sendMessage(handler.obtainMessage(0, 1, 0));
					}
				};
			}.start();
		}else{
			UIUtils.Toast("唉!又断网了...");
			loadfail();
		}
		
	}

	// 加载失败页, 点击重新加载
	private void loadfail() {
		page.setVisibility(View.GONE);
		loadpage.removeAllViews();
		View view3=getLayoutInflater().inflate(R.layout.page_fail, null);
		loadpage.addView(view3);
		TextView face = (TextView) view3.findViewById(R.id.imageView1);
		UIUtils.icon(face, "fail");
		view3.findViewById(R.id.nulldatepage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getdata();
			}
		});
	}

	private void setdata(JSONObject json) {
		try {
			String jss=json.getString("data");
			JSONObject js=new JSONObject(jss);
			String pingjia=js.optString("qiye_pingjia");
			String realname=js.optString("qiye_realname");
			String qiye_phone=js.optString("qiye_phone");
			String area=js.optString("area");
			String descration=js.optString("descration");
			if(!StringUtils.isEmpty(pingjia))
				star.setRating(Float.valueOf(pingjia));
			if(!StringUtils.isEmpty(realname))
				name.setText(realname);
			if(!StringUtils.isEmpty(qiye_phone))
				phone.setText(qiye_phone);
			if(!StringUtils.isEmpty(area))
				address.setText(area);
			if(!StringUtils.isEmpty(descration))
				des.setText(descration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public class MylistenerBtOK implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			submitdata(1);
		}
	}
	public class MylistenerBtcancel implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			submitdata(2);		}
	}
	private void submitdata(final int index) {
		if(UIUtils.isNetworkConnected()){
			new Thread(){
				public void run() {
					JSONObject param=new JSONObject();
					try {
						param.put("uid",spf.getString("uid", null));
						param.put("id", bean.getId());
						param.put("zhuangtai", index+"");
						HttpHelper.HttpResult httpresult = HttpHelper.post(
								"http://app.example/api/YaoYue/huiying.html", param);
						if(httpresult!=null){
							String result = httpresult.getString();
							Message msg=handler.obtainMessage();
							msg.arg1=2;
							msg.obj=result;
							handler.sendMessage(msg);
							httpresult.close();
						}else{
							handler.sendMessage(handler.obtainMessage(0, 2, 0));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}else{
			UIUtils.Toast("网络断开连接");
		}
	}

}
