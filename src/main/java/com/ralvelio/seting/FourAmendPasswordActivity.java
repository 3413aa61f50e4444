/*
 * Lets a signed-in user change their password. A click handler checks the three fields, then a
 * background thread posts phone, uid, old and new password as JSON and passes the raw reply to a
 * main-thread Handler. The Handler maps the reply's code to a toast. On code 88 it saves the new
 * password under "password" in the "config" preferences and closes the screen. The newpw field is
 * the state the click handler, the thread and the Handler share.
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

/**
 * 修改密码
 */
public class FourAmendPasswordActivity extends Activity {
	private EditText agopasswrod;//旧密码
	private EditText newpasswrod;//新密码
	private EditText affirmpasswrod;//确认密码
	private Button btok;//提交按钮
	private Handler handler;
	private String AmendURL="http://app.example/index.php/api/member/changepassword.html";
    /**
     * Kept as a field, not a local, so the Handler can store exactly the value that was submitted
     * once the server accepts it.
     */
    private String newpw;
    private SharedPreferences spf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_amendpassword);
		spf=getSharedPreferences("config", MODE_PRIVATE);
		UIUtils.initSystemBar(this);
		UIUtils.icon((TextView) findViewById(R.id.four_amendpassword_backicon), "iconfont");
		into();
	}
	/**
	 * 退出当前页面
	 * @param v
	 */
	public void backleft(View v){
		finish();
	}
	
	
	private void into(){
		agopasswrod=(EditText) findViewById(R.id.four_amendpassword_agopasswrod);
		newpasswrod=(EditText) findViewById(R.id.four_amendpassword_newpasswrod);
		affirmpasswrod=(EditText) findViewById(R.id.four_amendpassword_affirmpasswrod);
		btok=(Button) findViewById(R.id.four_amendpassword_btok);
		btok.setOnClickListener(new btListenr());
		
		// Created on the main thread during onCreate, so it exists before any click can start the
		// network thread that posts to it.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg!=null&&msg.obj!=null){
					if(msg.arg1==1){
						String result=(String) msg.obj;
						if(result!=null){
							try {
								JSONObject jsonO=new JSONObject(result);
								String code=jsonO.getString("code");
								// Codes other than those listed below fall through with no toast;
								// a reply without a "code" key throws and is only logged.
								if(code.equals("140")){
									UIUtils.Toast("密码为空");
								}else if(code.equals("141")){
									UIUtils.Toast("用户不存在");
								}else if(code.equals("142")){
									UIUtils.Toast("旧密码错误");
								}else if(code.equals("143")){
									UIUtils.Toast("修改密码失败");
								}else if(code.equals("88")){
									UIUtils.Toast("修改成功");
									spf.edit().putString("password", newpw).commit();
									finish();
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
		};
	}
	
	public class btListenr implements View.OnClickListener{
		public void onClick(View v) {
			final String oldpw=agopasswrod.getText().toString();//旧密码
			 newpw=newpasswrod.getText().toString();//新密码
			String affirmpw=affirmpasswrod.getText().toString();//确认密码
			final String phone=spf.getString("phone", "");
			final String uid=spf.getString("uid", "");
			// Checks run in order: all fields filled, each at least 6 characters, new equal to
			// confirmation, then network available. The first failing check shows its toast and
			// nothing is sent. For example, "abc123" and "abc124" pass the length check but fail
			// the match.
			if(!StringUtils.isEmpty(oldpw)&&!StringUtils.isEmpty(newpw)&&!StringUtils.isEmpty(affirmpw)){
				if(oldpw.length()>=6&&newpw.length()>=6&&affirmpw.length()>=6){
					if(newpw.equals(affirmpw)){
						if(UIUtils.isNetworkConnected()){
								new Thread(){
									@Override
									public void run() {
										JSONObject param=new JSONObject();
										
										try {
											param.put("phone", phone);
											param.put("old_password", oldpw);
											param.put("new_password", newpw);
											Log.e("uid", uid+"");
											param.put("uid", uid);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										HttpHelper.HttpResult httpresult=HttpHelper.post(AmendURL, param);
										// Only a non-null result is forwarded; when post returns
										// null no message is sent and the screen shows nothing.
										if(httpresult!=null){
											String result=httpresult.getString();
											Message msg=handler.obtainMessage();
											msg.arg1=1;
											msg.obj=result;
											handler.sendMessage(msg);
											httpresult.close();
										}
									};
								}.start();
							
						}else{
							UIUtils.Toast("唉!又断网了...");
						}
						
					}else{
						UIUtils.Toast("两次输入的密码不一样...");
					}
				}else{
					UIUtils.Toast("密码不能少于6位");
				}
				
			}else{
				UIUtils.Toast("密码不能为空...");
			}
		};
	}
}
