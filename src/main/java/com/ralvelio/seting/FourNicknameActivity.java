/*
 * Changes the nickname. The box is prefilled from the "nickname" preference, and a click posts uid
 * and the new nickname as JSON on a background thread. A main-thread Handler reads the reply's
 * code: 88 stores the field's text under "nickname" and closes the screen. Codes 150, 151 and 152
 * show their own toasts, and any other code shows nothing.
 */
package com.ralvelio.seting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 修改昵称
 *
 */
public class FourNicknameActivity extends Activity {
       private EditText input;
       private SharedPreferences spf;
       private Button bt;
       private Handler handler;
       private String url="http://app.example/index.php/api/member/changenickname.html";
       
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_amend_nickname);
		UIUtils.initSystemBar(this);
		spf=getSharedPreferences("config", MODE_PRIVATE);
		UIUtils.icon((TextView) findViewById(R.id.four_amenddata_backicon), "iconfont");
		input=(EditText) findViewById(R.id.amend_nickname_input);
		String na=spf.getString("nickname", null);
		if(!StringUtils.isEmpty(na)){
			input.setText(na);
		}
		bt=(Button) findViewById(R.id.amend_nickname_bt);
		bt.setOnClickListener(new Mylistener());
		
		// Built during onCreate on the main thread, so it exists before any click starts the
		// thread that posts to it.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1==1){
					String result=(String) msg.obj;
					if(result!=null){
						JSONObject jsono=null;
						try {
							jsono = new JSONObject(result);
							// A reply without "code", or one that is not JSON, throws here and is
							// only logged.
							String code=jsono.getString("code");
							if(code.equals("88")){
								UIUtils.Toast("修改成功");
								String name=input.getText().toString();
								if(name!=null){
									spf.edit().putString("nickname", name).commit();
								}
								FourNicknameActivity.this.finish();
							}else if(code.equals("150")){
								UIUtils.Toast("昵称不能为空..");
							}else if(code.equals("151")){
								UIUtils.Toast("用户不存在.");
							}else if(code.equals("152")){
								UIUtils.Toast("新昵称已被使用.");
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
			final String nikcname=input.getText().toString();
			// Checks run in order: a stored uid, then a network connection, then a non-empty
			// nickname; the first that fails shows its toast and no request starts.
			if(!StringUtils.isEmpty(uid)){
				if(UIUtils.isNetworkConnected()){
					if(!StringUtils.isEmpty(nikcname)){
						new Thread(){
							public void run() {
								try {
									JSONObject param=new JSONObject();
									param.put("uid", uid);
									param.put("new_nickname", nikcname);
									HttpHelper.HttpResult result=HttpHelper.post(url, param);
									Message msg=handler.obtainMessage();
									msg.arg1=1;
									// A null result is posted as a null obj, so the Handler shows
									// the connection-failure toast instead of staying silent.
									msg.obj=result==null?null:result.getString();
									handler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							};
						}.start();
						
					}else{
						UIUtils.Toast("昵称不能为空或格式不正确");
					}
				}else{
					UIUtils.Toast("网络不给力...修改失败.");
				}
			}else{
				UIUtils.Toast("服务器不给力...请稍后重新登陆后修改");
			}
			
		};
	}
}
