/*
 * Fetches the record for the inherited uid and writes its current_jibie, current_status and
 * current_tishi values into three views, then routes the upgrade tap by the returned
 * realname_status. addview inflates the layout, binds the annotated fields, applies UIUtils.icon
 * to the two icon views and then calls getdata, whose callback fills the texts and stores the
 * status. Both taps are bound through the click annotations, and addsecondView supplies no second
 * view.
 */
package com.ralvelio.attestation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrovio.MyBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.pelvelor.WedPgaeAcitvity;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FourAttestationActivity extends MyBaseActivity {
	 @ViewInject(R.id.attestation_shenji)
     private TextView attestation_shenji;
	 @ViewInject(R.id.attestation_xiangqin)
	 private TextView attestation_xiangqin;
	 @ViewInject(R.id.attestation_icon)
	 private TextView attestation_icon;
	 @ViewInject(R.id.attestation_icon1)
	 private TextView attestation_icon1;
	 @ViewInject(R.id.attestation_jjbie)
	 private TextView attestation_jjbie;
	 @ViewInject(R.id.attestation_shenhe)
	 private TextView attestation_shenhe;
	 @ViewInject(R.id.attestation_yuanyin)
	 private TextView attestation_yuanyin;
	 /**
	  * Holds the status from the last reply with code "88"; it stays empty if the request fails or
	  * any other code comes back.
	  */
	 private String realname_status = "";
	@Override
	public View addview() {
		View view =UIUtils.inflate(R.layout.fourattestation_weattestation);
		setLeftTitle("认证");
	    // Must precede the icon calls, since the annotated fields stay null until injection binds
	    // them from this view.
	    ViewUtils.inject(this, view);
	    UIUtils.icon(attestation_icon1, "attestation");
	    UIUtils.icon(attestation_icon, "attestation");
	    // Runs last so the reply fills views that already exist; until the reply arrives
	    // realname_status keeps its initial empty value, with which the upgrade button does nothing.
	    getdata();
		return view;
	}

	@Override
	public View addsecondView() {
		return null;
	}

	 @OnClick({R.id.attestation_shenji})
	 private void attestation_shenji(View v) {
	  // Status "0" or "3" opens one form and "1" or "6" another, both for a result with request
	  // code 0; "5" only toasts, and any other value, the empty start value included, ignores the
	  // tap.
	  if( realname_status.equals("0")||realname_status.equals("3")){
	      Intent in=new Intent(UIUtils.getcontext(), FourAttestationMessagepageActivity07.class);
	      startActivityForResult(in, 0);
	  }else if(realname_status.equals("1")||realname_status.equals("6")){
		  Intent in=new Intent(UIUtils.getcontext(), FourAttestationMessagepageActivity06.class);
          startActivityForResult(in, 0);
	  }else if(realname_status.equals("5")){
		 UIUtils.Toast("待开发中..");
	  }
	 }
	 @OnClick({R.id.attestation_xiangqin})
	 private void attestation_xiangqin(View v) {
		 Intent in=new Intent(UIUtils.getcontext(),WedPgaeAcitvity.class);
		 // The web screen gets a fixed page id and title as string extras.
		 in.putExtra("id", "513");
		 in.putExtra("title", "认证说明");
		 startActivity(in);
	 }
	 private void getdata() {
		      String[][] param={{"uid",uid}};
			  UIUtils.httpUtils(param, "http://api.app.example/index.php/api/member/getuserinfobyuid.html", new RequestCallBack<String>() {

			   @Override
			   public void onFailure(HttpException error, String msg) {

			   }

			   @Override
			   public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json=new JSONObject(responseInfo.result);
					String code=json.getString("code");
					if(code.equals("88")){
					  JSONObject data=new JSONObject(json.getString("data"));
					  // All four fields are read before any view changes, so a reply missing one
					  // throws here, is caught below and leaves the screen untouched.
					  String current_jibie=data.getString("current_jibie");
					  String current_status=data.getString("current_status");
					  String current_tishi=data.getString("current_tishi");
					  realname_status=data.getString("realname_status");
					  attestation_jjbie.setText(current_jibie);
					  attestation_shenhe.setText(current_status);
					  attestation_yuanyin.setText(current_tishi);
					  // Status "2" or "4" removes the upgrade button from the layout, and nothing
					  // here shows it again.
					  if(realname_status.equals("2")||realname_status.equals("4")){
						   attestation_shenji.setVisibility(View.GONE);
					   }
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			   }
			  });
	   }
}
