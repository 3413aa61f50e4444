/*
 * Changes the user's email. The box is prefilled from the "email" preference, and a click builds a
 * JSON body with the email and uid and posts it with the xUtils HttpUtils client, whose callbacks
 * handle the reply. Any desc is shown as a toast first. A reply whose "desc" is exactly "success"
 * saves the new email locally and closes the screen.
 */
package com.ralvelio.seting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改邮箱界面;
 */
public class FourMailActivity extends Activity {
	private EditText input;//输入框;
	private SharedPreferences spf;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_amend_mail);
		UIUtils.initSystemBar(this);
		UIUtils.icon((TextView) findViewById(R.id.
				four_mail_backicon), "iconfont");
		spf=getSharedPreferences("config", MODE_PRIVATE);
		
		
		 input=(EditText) findViewById(R.id.four_mail_input);
		//输入框中的内容;
		String na=spf.getString("email", null);
		if(!StringUtils.isEmpty(na)){
			input.setText(na);
		}
		Button bt=(Button) findViewById(R.id.four_mail_bt);
		bt.setOnClickListener(new MyClickListener());
	}
	
	/**
     * 退出当前页面
     * @param v
     */
    public void backleft(View v) {
       finish();
    }
    
    private class MyClickListener implements View.OnClickListener{
		@SuppressWarnings("unused")
		@Override
		public void onClick(View arg0) {
			//输入框的内容;
			final String mail=input.getText().toString();
			// May be null when no uid is stored; org.json's put with a null value removes the key,
			// so the body then carries only "email".
			String uid=spf.getString("uid", null);
			//请求参数;
			final RequestParams params=new RequestParams();
			//判断输入框的内容是否为空;
			if(!StringUtils.isEmpty(mail)){
				//不为空;封装参数;
				JSONObject json=new JSONObject();
				try {
					json.put("email", mail);
					json.put("uid", uid);
					//请求参数;
					params.setBodyEntity(new StringEntity(json.toString()));
					// Marks the body as JSON, since it is sent raw rather than as form fields.
					params.setContentType("application/json");
					//定义一个请求;
					final HttpUtils http=new HttpUtils();
					//请求服务器;
					http.send(HttpRequest.HttpMethod.POST, "http://app.example/index.php/Api/Member/changeemail.html", params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							UIUtils.Toast("连接服务器失败,请稍后在试");
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							//获取到服务器返回来的数据;
							String result=responseInfo.result;
							JSONObject object;
							try {
								object = new JSONObject(responseInfo.result);
								String desc=object.getString("desc");
								UIUtils.Toast(desc);
								// Exact, case-sensitive match; any other desc only shows the toast
								// and leaves the screen open for another try.
								if(desc.equals("success")){
									spf.edit().putString("email", mail).commit();
									FourMailActivity.this.finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			    
			}else{
				UIUtils.Toast("输入不能为空");
			}
		}
		
	}
    
    
    

}
