/*
 * Profile tab built from values cached in the config preferences. onCreateView fills the name,
 * level and rating text, shows the cached avatar or fetches it, styles the icon TextViews and
 * points the clickable entries at this fragment. onClick tells the entries apart by view id and
 * opens the matching screen; some entries send the user to login first when no uid is stored.
 * getZXShead fetches the avatar for the stored uid and writes it back to the same preferences, so
 * later views load it locally.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.account.FourAccountActivity;
import com.ralvelio.area.FourAreaAcitvity;
import com.ralvelio.article.FourArticleAcitvity;
import com.ralvelio.attestation.FourAttestationActivity;
import com.ralvelio.rob.FourRobActivity;
import com.ralvelio.seting.FourSetingAcitvity;
import com.ralvelio.share.FourShareActivity;
import com.ralvelio.task.FourTaskActivity;
import com.ralvelio.valuate.FourValuateActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.login.LoginRegisterActivity;
import com.veldevan.zxs.main.R;
import com.ui.BaseImageView;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	四: 导航栏fragment
 */
public class FourFragment extends Fragment implements View.OnClickListener {
	private BaseImageView imageView;
	private EditText edit;
	private Handler handler;
	/**
	 * Opened in onCreateView; onClick and getZXShead both read it, so they depend on that call
	 * having run first.
	 */
	private SharedPreferences spf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = UIUtils.inflate(R.layout.fourfragment);
		// Must come before every read below, since each displayed value comes from keys cached
		// here.
		spf = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
//		头像
		TextView fourfragment_hread = (TextView)view. findViewById(R.id.fourfragment_hread);
		UIUtils.icon(fourfragment_hread,"head");

		imageView= (BaseImageView) view.findViewById(R.id.fourfragment_ImageView);
		String head = spf.getString("head",null);
		// A missing head key triggers a network fetch; a successful fetch stores the key, so later
		// views take the local branch.
		if (head == null) {
//			请求头像
			getZXShead();
		}else {
//			加载本地图片
			UIUtils.setImageviewBitmap(imageView, head);
		}
		
//		设置
		TextView set = (TextView) view.findViewById(R.id.fourfragment_set);
		set.setOnClickListener(this);
//		名字
		TextView name = (TextView) view.findViewById(R.id.fourfragment_name);
		String namestr = spf.getString("nickname",null);
		// The name keeps its layout text when no nickname is cached.
		if (namestr != null) {
		name.setText(namestr);

		}
//		等级
		TextView invite = (TextView) view.findViewById(R.id.fourfragment_invite);
		spf.getString("realname_status", null);
		String current_jibie = spf.getString("current_jibie", null);
		// The level text is replaced only for a value StringUtils.isEmpty rejects as empty, so a
		// blank stored level keeps the layout default.
		if (!StringUtils.isEmpty(current_jibie)) {
				invite.setText(current_jibie);
		}
//		好评率
		TextView good = (TextView) view.findViewById(R.id.fourfragment_good);
		String haopingdu = spf.getString("haopingdu", null);
		// Unlike the level, only null is skipped here, so an empty stored value still shows the
		// label with nothing after it.
		if (haopingdu != null) {
		good.setText("好评率: " + haopingdu);
		}
//		icon
		TextView taskicon = (TextView) view.findViewById(R.id.fourfragment_taskicon);
		UIUtils.icon(taskicon,"huiyuanzhongxin");
		// The task, service, invite, rob, attestation and account icons register this fragment
		// directly as their click listener.
		taskicon.setOnClickListener(this);
		
		//服务单
		TextView serivceicon = (TextView) view.findViewById(R.id.fourfragment_serivceicon);
		UIUtils.icon(serivceicon,"huiyuanzhongxin");
		serivceicon.setOnClickListener(this);
		
		//邀请单
		TextView inviteicon = (TextView) view.findViewById(R.id.fourfragment_inviteicon);
		UIUtils.icon(inviteicon,"huiyuanzhongxin");
		inviteicon.setOnClickListener(this);
		
		TextView robicon = (TextView) view.findViewById(R.id.fourfragment_robicon);
		UIUtils.icon(robicon,"huiyuanzhongxin");
		robicon.setOnClickListener(this);
		
		//权限
		TextView attestationicon = (TextView) view.findViewById(R.id.fourfragment_attestationicon);
		UIUtils.icon(attestationicon,"huiyuanzhongxin");
		attestationicon.setOnClickListener(this);
		//账户
		TextView accounticon = (TextView) view.findViewById(R.id.fourfragment_accounticon);
		UIUtils.icon(accounticon,"huiyuanzhongxin");
		accounticon.setOnClickListener(this);
//		评价我的
		TextView evaluateicon = (TextView) view.findViewById(R.id.fourfragment_evaluateicon);
		// The next five icons get no listener themselves; their clicks reach onClick through the
		// enclosing row containers registered below.
		UIUtils.icon(evaluateicon,"huiyuanxia");
//		常用地址
		TextView placeicon = (TextView) view.findViewById(R.id.fourfragment_placeicon);
		UIUtils.icon(placeicon,"huiyuanxia");
//		收藏文章
		TextView collecticon = (TextView) view.findViewById(R.id.fourfragment_collecticon);
		UIUtils.icon(collecticon,"ab");
//		发表文章
		TextView essayicon = (TextView) view.findViewById(R.id.fourfragment_essayicon);
		UIUtils.icon(essayicon,"huiyuanxia");
//		新的朋友
		TextView friendicon = (TextView) view.findViewById(R.id.fourfragment_friendicon);
		UIUtils.icon(friendicon,"huiyuanxia");
//leftIcon
		TextView evaluateiconLeft = (TextView) view.findViewById(R.id.fourfragment_evaluateiconLeft);
		TextView placeiconLeft = (TextView) view.findViewById(R.id.fourfragment_placeiconLeft);
		TextView essayiconLeft = (TextView) view.findViewById(R.id.fourfragment_essayiconLeft);
		TextView friendiconLeft = (TextView) view.findViewById(R.id.fourfragment_friendiconLeft);
		UIUtils.icon(evaluateiconLeft);
		UIUtils.icon(placeiconLeft);
		UIUtils.icon(essayiconLeft);
		UIUtils.icon(friendiconLeft);

//没有登陆登陆
		LinearLayout fourfragment_headLinearIcon = (LinearLayout) view.findViewById(R.id.fourfragment_headLinearIcon);
		LinearLayout fourfragment_headLinear = (LinearLayout) view.findViewById(R.id.fourfragment_headLinear);
		// These row containers, not the icon TextViews inside them, receive the clicks for the
		// evaluate, place, collect, essay and friend entries.
		view.findViewById(R.id.fourfragment_evaluateicon_linear).setOnClickListener(this);
		view.findViewById(R.id.fourfragment_placeicon_linear).setOnClickListener(this);
		view.findViewById(R.id.fourfragment_collecticon_linear).setOnClickListener(this);
		view.findViewById(R.id.fourfragment_essayicon_linear).setOnClickListener(this);
		view.findViewById(R.id.fourfragment_friendicon_linear).setOnClickListener(this);
		// Tapping the avatar text goes to login whatever uid is stored.
		view.findViewById(R.id.fourfragment_hread).setOnClickListener(this);

		// A stored uid shows the profile header, and a missing one (default empty string) shows
		// the login-prompt header instead; one of the two is visible and the other is GONE.
		String uid = spf.getString("uid", "");if (!StringUtils.isEmpty(uid)) {
			fourfragment_headLinear.setVisibility(View.VISIBLE);
			fourfragment_headLinearIcon.setVisibility(View.GONE);
		}else{
			fourfragment_headLinear.setVisibility(View.GONE);
			fourfragment_headLinearIcon.setVisibility(View.VISIBLE);
		}
		

		return view;
	}
//	按钮处理
	
	@Override
	public void onClick(View v) {
		// Only the settings, attestation and place entries check for a uid; the other entries open
		// their screen without one.
		switch (v.getId()) {
		case R.id.fourfragment_set://		设置
			// The uid is read again on each click, so a uid stored after onCreateView still
			// counts.
			String uid = spf.getString("uid", "");
			if (!StringUtils.isEmpty(uid)) {
				startActivity(new Intent(UIUtils.getcontext(),FourSetingAcitvity.class));
					
			}else{
				UIUtils.Toast("请先登陆");
				// Login opens on top without finishing the host activity, unlike the avatar click.
				startActivity(new Intent(UIUtils.getcontext(),LoginRegisterActivity.class));
			}
			break;
		case R.id.fourfragment_hread://登陆
			startActivity(new Intent(UIUtils.getcontext(),LoginRegisterActivity.class));
			// Finishing the host activity removes it from the back stack, so leaving login does
			// not return to this screen.
			getActivity().finish();
			break;
		case R.id.fourfragment_taskicon://任务单
			Intent in = new Intent(UIUtils.getcontext(),FourTaskActivity.class);
			// The type extra tells FourTaskActivity which list to show ("1", "2" or "3"). It is
			// put as a String, so it has to be read back as a string extra.
			in.putExtra("type", "1");  //任务单
			startActivity(in);
			break;
		case R.id.fourfragment_serivceicon://服务单
			in = new Intent(UIUtils.getcontext(),FourTaskActivity.class);
			in.putExtra("type", "2");  //服务单
			startActivity(in);
			break;		
		case R.id.fourfragment_inviteicon://邀请单
			in = new Intent(UIUtils.getcontext(),FourTaskActivity.class);
			in.putExtra("type", "3");  //邀请单
			startActivity(in);
			break;
		case R.id.fourfragment_robicon://云图
			startActivity(new Intent(UIUtils.getcontext(),FourRobActivity.class));
			break;						
		case R.id.fourfragment_accounticon://账户
			startActivity(new Intent(UIUtils.getcontext(),FourAccountActivity.class));
			break;
		case R.id.fourfragment_attestationicon://权限
			uid = spf.getString("uid", "");
			if (!StringUtils.isEmpty(uid)) {
				startActivity(new Intent(UIUtils.getcontext(),FourAttestationActivity.class));
			}else{
				UIUtils.Toast("请先登陆");
				startActivity(new Intent(UIUtils.getcontext(),LoginRegisterActivity.class));
			}
			break;
		case R.id.fourfragment_evaluateicon_linear:// 评价我的
			startActivity(new Intent(UIUtils.getcontext(),FourValuateActivity.class));
			break;
		case R.id.fourfragment_placeicon_linear://常用地址
			uid = spf.getString("uid", "");
			if (!StringUtils.isEmpty(uid)) {
				startActivity(new Intent(UIUtils.getcontext(),FourAreaAcitvity.class));
			}else{
				UIUtils.Toast("请先登陆");
				startActivity(new Intent(UIUtils.getcontext(),LoginRegisterActivity.class));
			}
			break;
		case R.id.fourfragment_collecticon_linear://收藏文章
			in = new Intent(UIUtils.getcontext(),FourArticleAcitvity.class);
			// One activity serves both article lists; the flag extra is true here for collected
			// articles and false in the next case for published ones.
			in.putExtra("flag", true);
			startActivity(in);
			break;
		case R.id.fourfragment_essayicon_linear://发表文章
			in = new Intent(UIUtils.getcontext(),FourArticleAcitvity.class);
			in.putExtra("flag", false);
			startActivity(in);
			break;
		case R.id.fourfragment_friendicon_linear://新的朋友
			startActivity(new Intent(UIUtils.getcontext(),FourShareActivity.class));
			break;
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getZXShead() {
		// The uid goes straight from preferences into the request; if none is stored, the pair
		// carries null.
		String[][] params = {
				{"uid",spf.getString("uid", null)}
		};
		String url = "http://service.example/index.php/api/member/getuserinfobyuid.html";
		
		UIUtils.httpUtils(params, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					// The response is used only when its code field is the string 88; any other
					// code is ignored without feedback.
					if (code.equals("88")) {
						// The data field is read as text and parsed into its own object before the
						// head value is taken from it.
						JSONObject data = new JSONObject(jsonObject.getString("data"));
						String head = data.getString("head");
							UIUtils.setImageviewBitmap(imageView, head);
							// commit writes synchronously, so the next onCreateView finds the head
							// key and skips this request.
							spf.edit().putString("head", head).commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A network failure is ignored; the head key stays unset, so the next onCreateView
			// requests the avatar again.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});		
	}
}
