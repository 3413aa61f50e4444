/*
 * Edits the user's personal introduction. The box is prefilled from the "des" preference, and a
 * click posts uid and the text as JSON on a background thread. A main-thread Handler interprets
 * the reply's code: on 88 the text is saved back to "des" and the screen closes, and other known
 * codes show a toast.
 */
package com.ralvelio.seting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.http.HttpHelper;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FourIntroductionActivity extends Activity {
      private EditText input;
      private Button bt;
      private Handler handler;
      private SharedPreferences spf;
      private String url="http://app.example/index.php/Api/Member/changedes.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_amend_introduction);
		UIUtils.initSystemBar(this);
		spf=getSharedPreferences("config", MODE_PRIVATE);
		UIUtils.icon((TextView) findViewById(R.id.four_Introduction_backicon), "iconfont");
		input=(EditText) this.findViewById(R.id.four_Introduction_recommend);
		String des=spf.getString("des", null);
		// Only a non-empty stored value replaces the field's text.
		if(!StringUtils.isEmpty(des)){
			input.setText(des);
		}
		bt=(Button) findViewById(R.id.fourIntroduction_bt);
		bt.setOnClickListener(new Mylistener());
		
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				// arg1 of 1 marks a reply from the thread below; obj is null when the request
				// failed, which leads to the connection-failure toast.
				if(msg.arg1==1){
					String result=(String) msg.obj;
					if(result!=null){
						JSONObject jsono=null;
						try {
							jsono = new JSONObject(result);
							String code=jsono.getString("code");
							if(code.equals("88")){
								UIUtils.Toast("修改成功..");
								// Saves the field's content as it is when the reply arrives, read
								// from the view rather than from the string that was sent.
								spf.edit().putString("des", input.getText().toString()).commit();
                                FourIntroductionActivity.this.finish();
							}else if(code.equals("1350")){
								UIUtils.Toast("个人介绍不能为空..");
							}else if(code.equals("1351")){
								UIUtils.Toast("用户不存在.");
							}else if(code.equals("1353")){
								UIUtils.Toast("修改失败.");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						UIUtils.Toast("服务器连接失败");
					}
				}
				
			};
		};
	}
	
	/**
	 * 退出当前页面
	 * @param v
	 */
	public void backleft(View v){
		finish();
	}
	
	
	
	public class Mylistener implements View.OnClickListener{
		
		public void onClick(View v) {
			final String uid=spf.getString("uid", "");
			final String des=input.getText().toString();
			// An empty introduction is not rejected here; the server answers code 1350 for it.
			// Only a missing uid or no network stops the request.
			if(!StringUtils.isEmpty(uid)){
				if(UIUtils.isNetworkConnected()){
					new Thread(){
						public void run() {
							try{
								JSONObject param=new JSONObject();
								param.put("uid", uid);
								param.put("des",des);
								HttpHelper.HttpResult result=HttpHelper.post(url, param);
								if(result!=null)
									Log.e("result", result.getString());
								Message msg=handler.obtainMessage();
								msg.arg1=1;
								// A null result is still posted, as a null obj, so the Handler can
								// report the failure.
								msg.obj=result==null?null:result.getString();
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						};
					}.start();
				}else{
					UIUtils.Toast("网络不给力...修改失败.");
				}
			}else{
				UIUtils.Toast("服务器不给力...请稍后重新登陆后在提交");
			}
			
		};
	}
}
