/*
 * Adds a bank card. It reads the card number, account and bank fields, checks that the user is
 * logged in and that no field is empty, then posts them with the saved uid on a worker thread. The
 * raw reply goes to a Handler that shows the server's message. On code "88" the handler starts a
 * new FourBankActivity, which fetches the card list again, and closes this screen. gethandler runs
 * in onCreate, so the handler exists before btok can start a request.
 */
package com.ralvelio.bank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.http.HttpHelper;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FourBankAddbankActivity extends Activity {

    /**
     * The fields are sent as kaihuhang, kahao and yonghu respectively.
     */
    private EditText bank, card, accounts;

    private Handler handler;

    private SharedPreferences spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fourbank_addbank);
        spf = getSharedPreferences("config", MODE_PRIVATE);
        //设置沉浸模式并且填充背景
        UIUtils.initSystemBar(this);

        UIUtils.icon((TextView) findViewById(R.id.fourbank_addbank_backicon), "iconfont");

        into();
        gethandler();
    }

    private void into() {
        card = (EditText) findViewById(R.id.fourbank_addbank_card);
        accounts = (EditText) findViewById(R.id.fourbank_addbank_accounts);
        bank = (EditText) findViewById(R.id.fourbank_addbank_bank);
    }

    public void backleft(View v) {
        finish();
    }

    private void gethandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only obj is set by getData, so any message with a body is treated as a reply.
                if (msg == null || msg.obj == null) return;
                String result = (String) msg.obj;
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    String desc = json.getString("desc");
                    // The server's desc is shown whether or not the card was added.
                    if (!StringUtils.isEmpty(desc)) {
                        UIUtils.Toast(desc);
                    }
                    String code = json.getString("code");
                    // On success this screen does not store a card id; the new FourBankActivity
                    // saves the number-to-id entries when its list loads.
                    if (code.equals("88")) {
                        startActivity(new Intent(FourBankAddbankActivity.this, FourBankActivity.class));
                        finish();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A reply that is not valid JSON, or lacks desc or code, ends with a generic
                    // toast and the screen stays open.
                    UIUtils.Toast();
                }
            }
        };
    }

    private void getData() {
        final String cardStr = card.getText().toString();
        final String accountsStr = accounts.getText().toString();
        final String bankStr = bank.getText().toString();
        final String uid = spf.getString("uid", null);
        // The login check comes before the empty-field check; either one failing stops the method
        // before any thread starts.
        if (StringUtils.isEmpty(uid)) {
            UIUtils.Toast("亲,你还没登陆了,请先登陆在尝试添加");
            return;
        }
        if (StringUtils.isEmpty(cardStr) || StringUtils.isEmpty(accountsStr) || StringUtils.isEmpty(bankStr)) {
            UIUtils.Toast("内容不能为空!");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                JSONObject param = new JSONObject();
                try {
                    param.put("uid", uid);
                    param.put("kahao", cardStr);
                    param.put("yonghu", accountsStr);
                    param.put("kaihuhang", bankStr);

                    // The post blocks, so it runs on this worker thread. A null result gets a
                    // generic toast and no handler message.
                    HttpHelper.HttpResult post = HttpHelper.post("http://api.example/index.php/api/member/addyinhangka.html", param);
                    String result = post == null ? null : post.getString();
                    if (result == null) {
                        UIUtils.Toast();
                        return;
                    }
                    // The reply is moved to the handler's thread, where views can be changed and
                    // activities started.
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
     * 添加完成
     */
    public void btok(View v) {
        getData();
    }
}
