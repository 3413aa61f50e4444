/*
 * Shows the user's saved withdrawal accounts: up to two bank cards fetched from the server, and
 * one payment account read from the shared "config" preferences. It also lets the user delete a
 * card or pick which card is the default. onCreate binds the views, then builds the Handler, and
 * only then starts getDataBank, because the worker thread posts its reply through that handler.
 * The handler fills card slots 1 and 2 and stores one preference entry per card, mapping the card
 * number to its server id. onClick reads the number shown on screen and uses those entries to get
 * the id that the delete and set-default requests need. After a successful delete, or a tap on an
 * add row, this screen finishes and a new instance is started, so the list is always reloaded from
 * the server.
 */
package com.ralvelio.bank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.HttpHelper;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义ATM,默认一条支付宝,两条银行卡
 */
public class FourBankActivity extends Activity implements View.OnClickListener {

    /**
     * Card rows, made visible by the handler only when the server list has a first or second
     * entry.
     */
    private LinearLayout bank_card_1, bank_card_2;

    /**
     * Row for the saved payment account, made visible by showZhiFuBao once both of its preference
     * values are present.
     */
    private LinearLayout bao_1;

    /**
     * The two add rows: fourbank_Linear is hidden once two or more cards exist, and
     * fourbank_paymentLinear once a payment account is saved.
     */
    private LinearLayout fourbank_Linear, fourbank_paymentLinear;

    private TextView name_1, accounts_1, name_2, accounts_2;

    /**
     * Default-card marks. The handler and check each make at most one of checkicon_1 and
     * checkicon_2 visible.
     */
    private TextView checkicon_1, check_1, delete_1, checkicon_2, check_2, delete_2;

    private TextView paymentName_1, paymentNumber_1, paymentDelete_1;

    /**
     * Shared "config" preferences, also written by the add screens. They hold uid, zhifumoren (the
     * default card id), zfbxm and zfbzh, plus one entry per card number whose value is that card's
     * id.
     */
    private SharedPreferences spf;

    /**
     * Created in gethandler on the thread that runs onCreate, so handleMessage runs there and may
     * touch views. It must exist before getDataBank's thread posts to it.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fourbank);
        spf = getSharedPreferences("config", MODE_PRIVATE);
        //设置沉浸模式并且填充背景
        UIUtils.initSystemBar(this);

        UIUtils.icon((TextView) findViewById(R.id.fourbank_backicon), "iconfont");
        // into must run first because the handler and showZhiFuBao write to the views it looks up;
        // gethandler must run before getDataBank, which reads the handler field.
        into();
        gethandler();
        getDataBank();
        // Reads only local preferences, so the payment row can appear before the card request
        // returns.
        showZhiFuBao();
    }

    public void backleft(View v) {
        finish();
    }

    private void into() {
        //添加银行卡
        TextView view = (TextView) findViewById(R.id.fourbank_bankAdd);
        fourbank_Linear = (LinearLayout) findViewById(R.id.fourbank_Linear);
        // The add-card screen starts a new FourBankActivity on success, so this one finishes when
        // the add screen opens.
        fourbank_Linear.setOnClickListener(new MybankListener());

        //添加支付宝
        TextView view1 = (TextView) findViewById(R.id.fourbank_paymentAdd);
        fourbank_paymentLinear = (LinearLayout) findViewById(R.id.fourbank_paymentLinear);
        fourbank_paymentLinear.setOnClickListener(new MybaoListener());
        //第1张银行卡
        bank_card_1 = (LinearLayout) findViewById(R.id.fourbank_card_1);
        bank_card_2 = (LinearLayout) findViewById(R.id.fourbank_card_2);

        name_1 = (TextView) findViewById(R.id.fourbank_name_1);
        accounts_1 = (TextView) findViewById(R.id.fourbank_accounts_1);
        checkicon_1 = (TextView) findViewById(R.id.fourbank_checkicon_1);
        UIUtils.icon(checkicon_1, "Selected");

        check_1 = (TextView) findViewById(R.id.fourbank_check_1);
        delete_1 = (TextView) findViewById(R.id.fourbank_delete_1);
        // The delete buttons, the payment row button and both card row areas all go to this
        // activity's onClick, which dispatches by view id.
        delete_1.setOnClickListener(this);
        //第2张银行卡
        name_2 = (TextView) findViewById(R.id.fourbank_name_2);
        accounts_2 = (TextView) findViewById(R.id.fourbank_accounts_2);
        checkicon_2 = (TextView) findViewById(R.id.fourbank_checkicon_2);
        UIUtils.icon(checkicon_2, "Selected");

        check_2 = (TextView) findViewById(R.id.fourbank_check_2);
        delete_2 = (TextView) findViewById(R.id.fourbank_delete_2);
        delete_2.setOnClickListener(this);

        bao_1 = (LinearLayout) findViewById(R.id.fourbank_bao_1);
        paymentName_1 = (TextView) findViewById(R.id.fourbank_paymentName_1);
        paymentNumber_1 = (TextView) findViewById(R.id.fourbank_paymentNumber_1);
        TextView paymentCheckicon_1 = (TextView) findViewById(R.id.fourbank_paymentCheckicon_1);
        paymentDelete_1 = (TextView) findViewById(R.id.fourbank_paymentdelete_1);
        paymentDelete_1.setOnClickListener(this);
        UIUtils.icon(paymentCheckicon_1, "Selected");
        LinearLayout LinarCheck_1 = (LinearLayout) findViewById(R.id.fourbank_LinarCheck_1);
        LinearLayout LinarCheck_2 = (LinearLayout) findViewById(R.id.fourbank_LinarCheck_2);

        // Tapping a card's row area makes that card the default through check.
        LinarCheck_1.setOnClickListener(this);
        LinarCheck_2.setOnClickListener(this);
    }

    /**
     * 显示出支付宝数据
     */
    private void showZhiFuBao() {
        // Both keys are written by FourBankAddPaymentActivity after the server accepts an account.
        String name = spf.getString("zfbxm", null);
        String number = spf.getString("zfbzh", null);
        // If either value is null or empty, the layout keeps its initial state.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(number)) {
        } else {
            fourbank_paymentLinear.setVisibility(View.GONE);
            bao_1.setVisibility(View.VISIBLE);
            paymentName_1.setText(name);
            paymentNumber_1.setText(number);
        }
    }

    /**
     * 获取结果
     */
    private void gethandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only replies tagged arg1 == 1 with a body are handled; getDataBank sets that
                // tag.
                if (msg == null || msg.arg1 != 1 || msg.obj == null) return;
                try {
                    String zhifumoren = spf.getString("zhifumoren", null);
                    String result = (String) msg.obj;
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    // Only code "88" is treated as success; any other code leaves the screen
                    // unchanged and stores nothing.
                    if (code.equals("88")) {
                        String data = json.getString("data");
                        JSONArray array = new JSONArray(data);
                        // Only indexes 0 and 1 have a slot, so cards after the second are not
                        // shown, but their ids are still stored in the loop further down.
                        if (array.length() >= 2) {
                            fourbank_Linear.setVisibility(View.GONE);
                        }
                        // 先去掉勾选, 只勾已保存的默认卡
                        checkicon_1.setVisibility(View.INVISIBLE);
                        checkicon_2.setVisibility(View.INVISIBLE);
                        // Example: ids "5" and "7" with zhifumoren "7" show both rows, leave mark
                        // 1 hidden and show mark 2 in green.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject bankbean = array.getJSONObject(i);
                            if (i == 0) {
                                bank_card_1.setVisibility(View.VISIBLE);
                                String kaihuhang = bankbean.getString("kaihuhang");
                                String kahao = bankbean.getString("kahao");
                                name_1.setText(kaihuhang);

                                accounts_1.setText(kahao);
                                if (zhifumoren != null) {
                                    // getString throws when "id" is missing, which ends the whole
                                    // update in the catch block, including the id storage below.
                                    if (bankbean.getString("id").equals(zhifumoren)) {
                                        checkicon_1.setTextColor(getResources().getColor(R.color.fontgreen));
                                        checkicon_2.setVisibility(View.INVISIBLE);
                                        checkicon_1.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (i == 1) {
                                bank_card_2.setVisibility(View.VISIBLE);
                                String kaihuhang = bankbean.getString("kaihuhang");
                                String kahao = bankbean.getString("kahao");
                                name_2.setText(kaihuhang);
                                accounts_2.setText(kahao);
                                if (zhifumoren != null) {
                                    if (bankbean.getString("id").equals(zhifumoren)) {
                                        checkicon_2.setTextColor(getResources().getColor(R.color.fontgreen));
                                        checkicon_1.setVisibility(View.INVISIBLE);
                                        checkicon_2.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        //保存银行卡id
                        JSONArray jsonarray = new JSONArray(data);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String id = jsonobject.getString("id");
                            String card = jsonobject.getString("kahao");
                            spf.edit().putString(card, id).commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ;
    }

    /**
     * 获取银行卡数据
     */
    private void getDataBank() {
        new Thread() {
            @Override
            public void run() {
                // If uid is null, JSONObject.put removes the key, so the request is sent without a
                // uid.
                String uid = spf.getString("uid", null);
                JSONObject param = new JSONObject();

                try {
                    param.put("uid", uid);
                    // The post blocks, which is why it runs on this worker thread. A null result
                    // sends no message, so the screen keeps its default layout.
                    HttpHelper.HttpResult post = HttpHelper.post("http://api.example/index.php/api/member/showbanklist.html", param);
                    if(post != null) {
                        String result = post.getString();
                        // obtainMessage returns a pooled Message already targeted at this handler;
                        // arg1 = 1 marks it as the bank-list reply.
                        Message msg = handler.obtainMessage();
                        msg.arg1 = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View arg0) {
        // Keys are card numbers taken from the displayed text, so the id lookups work only after
        // the handler has stored the number-to-id entries.
        switch (arg0.getId()) {
            case R.id.fourbank_LinarCheck_1:
                String key11 = accounts_1.getText().toString();
                check(1, checkicon_1, checkicon_2, key11);
                break;
            case R.id.fourbank_delete_1:
                String key1 = accounts_1.getText().toString();
                // id is null if the list never loaded or the number was never stored; delete then
                // shows the re-login toast and sends nothing.
                String id1 = spf.getString(key1, null);
                delete(id1,key1);
                break;
            case R.id.fourbank_LinarCheck_2:
                String key22 = accounts_2.getText().toString();
                // Both marks are always passed; index alone chooses which one becomes ticked.
                check(2, checkicon_1, checkicon_2, key22);
                break;
            case R.id.fourbank_delete_2:
                String key2 = accounts_2.getText().toString();
                String id2 = spf.getString(key2, null);
                delete(id2,key2);
                break;
            case R.id.fourbank_paymentdelete_1:
                startActivity(new Intent(FourBankActivity.this, FourBankAddPaymentActivity.class));
                break;
        }
    }

    /**
     * 删除银行卡
     * @param id  银行卡id
     * @param key 卡号
     */
    private void delete(String id,final String key){
        // id is checked before uid, and either one missing ends the method before any request is
        // built.
        JSONObject param = new JSONObject();
        String uid = spf.getString("uid", null);
        if(id == null){
            UIUtils.Toast("删除失败,请重新登陆");
            return;
        }
        if(uid == null){
            UIUtils.Toast("请先登陆");
            return;
        }

        try {
            param.put("uid", uid);
            param.put("id", id);
            RequestParams params = new RequestParams();
            params.setBodyEntity(new StringEntity(param.toString()));
            params.setContentType("application/json");
            HttpUtils http = new HttpUtils();
            // Sends the JSON object as a raw application/json body through xUtils. The reply
            // arrives in the callback below.
            http.send(HttpRequest.HttpMethod.POST,
                    "http://api.example/index.php/api/member/delbankcard.html",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            try {
                                JSONObject json = new JSONObject(result);
                                // The server's desc message is shown whatever the result code is.
                                UIUtils.Toast(json.getString("desc"));
                                String code = json.getString("code");
                                if(code.equals("88")){
                                    // On success the card's number-to-id entry is removed, then
                                    // the screen restarts so the list is fetched again.
                                    spf.edit().remove(key).commit();
                                    finish();
                                    startActivity(new Intent(FourBankActivity.this,FourBankActivity.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            UIUtils.Toast("连接服务器失败,请稍后在试");
                        }
                    }
            );

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认设置
     *
     * @param index    1为第一张银行卡,否则为第二张
     * @param key      银行卡卡号
     */
    private void check(int index, final TextView icon_1, final TextView icon_2, final String key) {
        // The marks change before the server answers. If defaultCard cannot find the id or the
        // request fails, getDataBank redraws the marks from server state.
        if (index == 1) {
            icon_1.setTextColor(getResources().getColor(R.color.fontgreen));
            icon_2.setVisibility(View.INVISIBLE);
            icon_1.setVisibility(View.VISIBLE);
        } else {
            icon_2.setTextColor(getResources().getColor(R.color.fontgreen));
            icon_1.setVisibility(View.INVISIBLE);
            icon_2.setVisibility(View.VISIBLE);
        }
        defaultCard(key);
    }

    /**
     * 设置默认支付方式
     *
     * @param key 默认银行卡卡号
     */
    private void defaultCard(String key) {
        // Turns the card number back into the id stored by the handler.
        String id = spf.getString(key, null);
        if (id == null) {
            UIUtils.Toast("操作失败,请重新登陆");
            // 未设置成功, 按服务器重新显示默认卡
            getDataBank();
            return;
        }
        JSONObject param = new JSONObject();
        try {
            // A null uid removes the key, so the request goes without it.
            param.put("uid", spf.getString("uid", null));
            param.put("id", id);
            RequestParams params = new RequestParams();
            params.setBodyEntity(new StringEntity(param.toString()));
            params.setContentType("application/json");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "http://api.example/index.php/api/member/setdefault.html",
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                if (code.equals("88")) {
                                    String data = json.getString("data");
                                    JSONObject dataJson = new JSONObject(data);
                                    // The server returns the new default id inside data; saving it
                                    // as zhifumoren makes the next load tick the same card. No
                                    // redraw is needed here because check already updated the
                                    // marks.
                                    String id = dataJson.getString("zhifumoren");
                                    spf.edit().putString("zhifumoren", id).commit();
                                } else {
                                    // On a rejected request the server's message is shown and the
                                    // list is reloaded, which undoes the optimistic mark change.
                                    UIUtils.Toast(json.getString("desc"));
                                    getDataBank();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            UIUtils.Toast("连接服务器失败,请稍后在试");
                            getDataBank();
                        }
                    }
            );

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the add-card screen and closes this one; that screen starts a new FourBankActivity
     * when a card is added.
     */
    private class MybankListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(FourBankActivity.this, FourBankAddbankActivity.class));
            finish();
        }
    }

    /**
     * Opens the payment-account screen and closes this one; that screen reopens the list after a
     * successful save.
     */
    private class MybaoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(FourBankActivity.this, FourBankAddPaymentActivity.class));
            finish();
        }
    }
}
