/*
 * Sends user feedback: the input text is posted with the stored uid and a type of "0" through
 * UIUtils.httpUtils, and a successful reply's "desc" is shown as a toast. After a parsable reply
 * the button is grayed out and both button and input are disabled, so the screen cannot send
 * twice.
 */
package com.ralvelio.seting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FourFeedBackActivity extends Activity {
	@ViewInject(R.id.four_feedback_recommend)
	private EditText recommend;
	@ViewInject(R.id.four_feedback_bt)
    private Button bt;
	private SharedPreferences spf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_feedback);
		spf=getSharedPreferences("config", MODE_PRIVATE);
		UIUtils.initSystemBar(this);
		UIUtils.icon((TextView) findViewById(R.id.four_feedback_backicon), "iconfont");
		 // Fills the @ViewInject fields and binds the @OnClick method; it must follow
		 // setContentView, and until it runs recommend and bt are null.
		 ViewUtils.inject(this);
	}
	/**
     * 退出当前页面
     * @param v
     */
    public void backleft(View v) {
        finish();
    }
    
    
    @OnClick(R.id.four_feedback_bt)
    private void bt(View v){
    	String content=recommend.getText().toString();
    	if(!StringUtils.isEmpty(content)){
    		// uid defaults to null when no user id is stored.
    		String [][] keyandvalue={{"uid",spf.getString("uid", null)},{"content",content},{"type","0"}};
    		UIUtils.httpUtils(keyandvalue, "http://app.example/index.php/api/member/feedback.html", new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					UIUtils.Toast();
				}
				

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					try {
						JSONObject jsonobject=new JSONObject(responseInfo.result);
						UIUtils.Toast(jsonobject.getString("desc"));
						// Disabling happens whatever desc says; only a reply that is not valid
						// JSON or lacks "desc" skips it, and that case is just logged.
						bt.setBackgroundDrawable(UIUtils.getDrawable(R.color.backgroundgray));
						bt.setEnabled(false);
						recommend.setEnabled(false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
    	}else{
    		UIUtils.Toast("反馈内容不能为空!");
    	}
    }

}
