/*
 * Collects a payment account typed twice, plus a holder name, and posts them with the saved uid.
 * On success it stores the server's returned name and account in the shared "config" preferences
 * and reopens the account list. btok calls getData, which validates on the UI thread, posts on a
 * worker thread and hands the raw reply to the Handler built in gethandler. onCreate builds that
 * handler before any tap can start a request. FourBankActivity reads the zfbxm and zfbzh keys
 * written here to show the saved account.
 */
package com.ralvelio.bank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.http.HttpHelper;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FourBankAddPaymentActivity extends Activity {

    /**
     * account and accountTwo are sent as zfb1 and zfb2 and are not compared with each other here.
     */
    private EditText account, accountTwo,accountName;

    private Handler handler;

    private SharedPreferences spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fourbank_addpayment);
        spf = getSharedPreferences("config", MODE_PRIVATE);
        //设置沉浸模式并且填充背景
        UIUtils.initSystemBar(this);

        UIUtils.icon((TextView) findViewById(R.id.fourbank_addbank_backicon), "iconfont");

        into();
        gethandler();
    }

    public void backleft(View v) {
        finish();
    }

    private void into() {
        account = (EditText) findViewById(R.id.account);
        accountTwo = (EditText) findViewById(R.id.accountTwo);
        accountName = (EditText) findViewById(R.id.name);

    }

    /**
     * 添加完成
     */
    public void btok(View v) {
        getData();
    }

    private void getData() {
        final String accountStr = account.getText().toString();
        final String accountTwoStr = accountTwo.getText().toString();
        final String accountsNameStr = accountName.getText().toString();
        final String uid = spf.getString("uid", null);
        // The login check comes before the empty-field check, so a logged-out user sees only the
        // login message.
        if (StringUtils.isEmpty(uid)) {
            UIUtils.Toast("亲,你还没登陆了,请先登陆在尝试添加");
            return;
        }
        if (StringUtils.isEmpty(accountStr) || StringUtils.isEmpty(accountTwoStr) || StringUtils.isEmpty(accountsNameStr)) {
            UIUtils.Toast("帐号或姓名不能为空!");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                JSONObject param = new JSONObject();
                try {
                    param.put("uid", uid);
                    param.put("zfb1", accountStr);
                    param.put("zfb2", accountTwoStr);
                    param.put("zfbxm", accountsNameStr);
                    HttpHelper.HttpResult post = HttpHelper.post("http://api.example/index.php/api/member/zhifubao.html", param);
                    // If the post returns null or has no body, a generic toast is shown and no
                    // message reaches the handler.
                    String result = post == null ? null : post.getString();
                    if (result == null) {
                        UIUtils.Toast();
                        return;
                    }
                    // Only obj is set; this handler does not check arg1.
                    Message msg = handler.obtainMessage();
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 获取结果
     */
    private void gethandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null || msg.obj == null) return;
                String result = (String) msg.obj;
                Log.e("result",result);
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    String desc = json.getString("desc");
                    // The server's desc message is shown for success and failure alike.
                    if (!StringUtils.isEmpty(desc)) {
                        UIUtils.Toast(desc);
                    }
                    String code = json.getString("code");
                    if (code.equals("88")) {
                        // data is read as a string and parsed again. The stored values come from
                        // the server reply, not from the typed fields.
                        JSONObject datajson = new JSONObject(json.getString("data"));
                        String zfbxm = datajson.getString("zfbxm");
                        String zfbzh = datajson.getString("zfbzh");
                        spf.edit().putString("zfbxm", zfbxm).commit();
                        spf.edit().putString("zfbzh", zfbzh).commit();
                        // Starting a fresh list screen makes its showZhiFuBao read the values just
                        // committed.
                        finish();
                        startActivity(new Intent(FourBankAddPaymentActivity.this, FourBankActivity.class));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A reply that is not valid JSON, or lacks desc or code, ends here with a
                    // generic toast and nothing stored.
                    UIUtils.Toast();
                }
            }
        };
    }
}
