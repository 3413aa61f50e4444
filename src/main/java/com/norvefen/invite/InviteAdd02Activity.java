/*
 * Second step of publishing a service: title and description arrive as intent extras, and this
 * screen adds a category, duration, price and person limit before posting the whole set. onCreate
 * sets up the duration wheel, binds twelve category buttons, creates the Handler and then starts a
 * background request for the category list. Both network calls run on plain threads and pass their
 * raw response to the Handler in a Message, tagged arg1 == 1 for the category list and arg2 == 2
 * for the submit, so all UI work happens on the main thread. The flag field blocks a second submit
 * until the first one's response arrives. On success the screen finishes and ConsultPageActivity
 * opens on a cleared task.
 */
package com.norvefen.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.http.HttpHelper;
import com.login.LoginRegisterActivity;
import com.veldevan.zxs.main.ConsultPageActivity;
import com.veldevan.zxs.main.R;
import com.ui.WheelView;
import com.util.StringUtils;
import com.util.UIUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteAdd02Activity extends Activity implements View.OnClickListener{

    //业务分类按钮
    private TextView[] business;

    //业务方式,时长
    private String time = "2小时";

    //业务分类
    private String cateidlist;

    //退出返回按钮
    private TextView invite_add_02_backlefticon;

    /**
     * Holds the category buttons; made visible once the category list loads.
     */
    private FrameLayout business_content;
    /**
     * Container that receives the failure page when load finds no network.
     */
    private FrameLayout business_loadpage;

    //业务价格，需要人数限制
    private EditText two_price, two_person;

    //提交
    private Button submit;

    /**
     * Receives results from the worker threads. It must exist before load or a submit starts a
     * thread, because those threads call obtainMessage on it, and into must run first because the
     * Handler writes into the buttons and containers.
     */
    private Handler handler;

    /**
     * The "config" preferences supply the uid and the service area.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_invite_add_02);
        UIUtils.initSystemBar(this);//系统沉浸式

        //配置
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);

        //返回图标
        invite_add_02_backlefticon = (TextView) findViewById(R.id.invite_add_02_backlefticon);
        UIUtils.icon(invite_add_02_backlefticon);
        //返回按钮监听事件
        invite_add_02_backlefticon.setOnClickListener(new MyBack());

        //时长选择控件
        WheelView wva = (WheelView) findViewById(R.id.invite_add_02_wheelview);
        wva.setOffset(1);
        wva.setItems(Arrays.asList("2小时", "4小时", "6小时", "8小时"));
        // The listener only updates time, so if the user never scrolls the initial "2小时" is sent.
        wva.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
            @Override
            public void onSelected(int selectedIndex, String item){
                time = item;
            }
        });
        //初始化控件
        into();

        //实例化handler
        loadhandler();
        //请求数据
        load();
    }

    /**
     * Binds the twelve category buttons in layout order to this activity's onClick, wires submit
     * and the two input fields, and pre-highlights the first button.
     */
    private void into(){
        // The size 12 must match the id table below and the loops in onClick.
        business = new TextView[12];
        int[] id = new int[]{
                R.id.invite_01, R.id.invite_02, R.id.invite_03, R.id.invite_04, R.id.invite_05, R.id.invite_06,
                R.id.invite_07, R.id.invite_08, R.id.invite_09, R.id.invite_10, R.id.invite_11, R.id.invite_12
        };
        //循环设置监听
        for(int i = 0; i < 12; i++){
            business[i] = (TextView) findViewById(id[i]);
            business[i].setOnClickListener(this);
        }

        //业务
        business_content = (FrameLayout) findViewById(R.id.two_business_content);
        business_loadpage = (FrameLayout) findViewById(R.id.business_loadpage);


        //提交
        submit = (Button) findViewById(R.id.invite_add_01_next);
        submit.setOnClickListener(new MylistenerSubmit());

        //价格人数
        two_price = (EditText) findViewById(R.id.two_price);
        two_person = (EditText) findViewById(R.id.two_person);

        //第1个默认为选中
        business[0].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
        business[0].setTextColor(Color.WHITE);

    }

    private void loadhandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){

                //获取业务分类
                if(msg != null && msg.arg1 == 1){
                    String result = (String) msg.obj;
                    if(result != null){

                        try{
                            JSONObject json = new JSONObject(result);
                            String code = json.getString("code");
                            // Code "252" closes the screen and "88" means data is present; any
                            // other code leaves the loading state unchanged.
                            if(code.equals("252")){
                                UIUtils.Toast("数据异常请重新登陆认证");
                                finish();
                            }else if(code.equals("88")){

                                // Swaps the loading page for the button grid.
                                business_content.setVisibility(View.VISIBLE);
                                business_loadpage.setVisibility(View.GONE);

                                //获取业务分类数据
                                String json1 = json.getString("data");
                                JSONArray jsonArray = new JSONArray(json1);
                                // Each name fills the button at the same index and makes it
                                // visible, e.g. five categories reveal buttons 0 to 4 and the rest
                                // keep their layout visibility; afterwards button 0's new label
                                // becomes the default cateidlist.
                                for(int i = 0; i < jsonArray.length(); i++){
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    //获取分类名称
                                    String catname = jsonobject.getString("catname");
                                    //循环设置
                                    business[i].setText(catname);
                                    business[i].setVisibility(View.VISIBLE);
                                }

                                //设置默认业务分类
                                cateidlist = business[0].getText().toString();
                            }
                        }catch(JSONException e){
                            // A malformed body is only logged, and the loading page stays up.
                            e.printStackTrace();
                        }

                    }else{
                        UIUtils.Toast("服务器连接失败");
                    }
                }else if(msg != null && msg.arg2 == 2){

                    // Submit response branch, tagged with arg2 == 2 by the submit thread; obj is
                    // null when the post failed.
                    String result = (String) msg.obj;
                    // Submitting is re-enabled as soon as the submit request ends, whatever its
                    // code, and also when it failed.
                    flag = true; //点击控制变量
                    if(result != null){
                        try{
                            JSONObject json = new JSONObject(result);
                            String code = json.getString("code");
                            // Server codes: "220" not logged in, which also opens the login
                            // screen; "221" unknown user; "222" add failed; "88" success. Any
                            // other code shows nothing.
                            if(code.equals("220")){
                                UIUtils.Toast("请先登陆");
                                //登陆
                                Intent intent = new Intent(InviteAdd02Activity.this, LoginRegisterActivity.class);
                                startActivity(intent);
                            }else if(code.equals("221")){
                                UIUtils.Toast("用户名不存在");
                            }else if(code.equals("222")){
                                UIUtils.Toast("添加咨询服务失败!");
                            }else if(code.equals("88")){

                                business_content.setVisibility(View.VISIBLE);
                                business_loadpage.setVisibility(View.GONE);

                                UIUtils.Toast("添加成功");
                                // The screen finishes first. ConsultPageActivity is then started
                                // with NEW_TASK | CLEAR_TASK, which clears the existing back
                                // stack, and "index" 2 is passed to it.
                                finish();

                                Intent intent = new Intent(InviteAdd02Activity.this, ConsultPageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("index", 2);
                                startActivity(intent);
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }else{
                        UIUtils.Toast("服务器连接失败");
                    }
                }
            }

        };
    }

    /**
     * Fetches categories on a new thread when a network is available; otherwise it shows the
     * failure page with a tap target that retries.
     */
    private void load(){
        if(UIUtils.isNetworkConnected()){

            new Thread(){
                @Override
                public void run(){
                    //传递uid
                    JSONObject param = new JSONObject();
                    try{
                        // An empty string is sent as uid when none is stored.
                        param.put("uid", sp.getString("uid", ""));
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    //开始post
                    HttpHelper.HttpResult httpresult = HttpHelper.post("http://api.example/api/Question/categorylist.html", param);
                    // A null result sends a message with no obj, and the handler shows the failure.
                    if(httpresult != null){

                        String result = httpresult.getString();

                        //借助Handler
                        Message msg = handler.obtainMessage();
                        msg.arg1 = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);

                        // The stream is closed only after the result string has been read and the
                        // message sent.
                        httpresult.close();//关闭流
                    }else{
                        // obtainMessage with what 0, arg1 1 and arg2 0 routes into the category
                        // branch, which shows the connection failure because obj is null.
                        handler.sendMessage(handler.obtainMessage(0, 1, 0));
                    }

                }

            }.start();


        }else{
            UIUtils.Toast("唉!又断网了...");

            // Hides the grid and inflates the failure page into business_loadpage; each offline
            // call adds another page view to that container.
            business_content.setVisibility(View.GONE);
            View view = getLayoutInflater().inflate(R.layout.page_fail, null);
            UIUtils.icon(((TextView) view.findViewById(R.id.imageView1)), "fail");
            business_loadpage.addView(view);

            view.findViewById(R.id.nulldatepage).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Retries the whole load, which checks connectivity again.
                    load();
                }
            });
        }
    }

    private class MyBack implements View.OnClickListener{

        @Override
        public void onClick(View arg0){
            // Only closes the screen; nothing entered here is kept.
            finish();
        }
    }

    //防止重复提交
    private boolean flag = true;

    //提交新增任务
    public class MylistenerSubmit implements View.OnClickListener{

        @Override
        public void onClick(View v){

            // Clicks are ignored while a submit is in flight. flag turns false just before the
            // thread starts and back to true when the response or its failure reaches the Handler,
            // or at once when there is no network.
            if(flag){

                String uid = sp.getString("uid", ""); //账户
                Intent in = getIntent();
                // Title and description come from the intent that launched this screen, not from
                // this layout; getStringExtra yields null when an extra is missing.
                String title = in.getStringExtra("title"); //任务标题
                String describe = in.getStringExtra("describe"); //任务描述
                // cateidlist is still null if categories never loaded and no button was tapped.
                String business = cateidlist; //业务种类
                String price = two_price.getText().toString(); //价格
                String jiangtime = time; //业务时长
                String area = sp.getString("service1", ""); //服务区域
                String renxian = two_person.getText().toString(); //任务人数

                //传参
                final JSONObject param = new JSONObject();
                // The parameters are built before the price check, so they are simply dropped when
                // the price is empty.
                try{
                    param.put("uid", uid);
                    param.put("title", title);
                    param.put("descration", describe);
                    param.put("cateidlist", business);
                    param.put("price", price);
                    param.put("jiangtime", jiangtime);
                    param.put("area", area);
                    param.put("renxian", renxian);
                }catch(JSONException e){
                    e.printStackTrace();
                }

                // Only the price is checked here; the person limit may be sent empty.
                if(!StringUtils.isEmpty(price)){

                    flag = false;

                    if(UIUtils.isNetworkConnected()){

                        new Thread(){
                            @Override
                            public void run(){
                                //开始post
                                HttpHelper.HttpResult httpresult = HttpHelper.post("http://api.example/index.php/Api/Skill/skillsadd.html", param);
                                if(httpresult != null){

                                    String result = httpresult.getString();

                                    //借助Handler
                                    Message msg = handler.obtainMessage();
                                    msg.arg2 = 2;
                                    msg.obj = result;
                                    handler.sendMessage(msg);

                                    httpresult.close();//关闭流
                                }else{
                                    // 请求失败, obj 为空, handler 提示连接失败
                                    handler.sendMessage(handler.obtainMessage(0, 0, 2));
                                }

                            }

                        }.start();

                    }else{
                        UIUtils.Toast("唉!又断网了...");
                        // No thread started, so flag is restored here to allow another attempt.
                        flag = true;
                    }
                }else{
                    UIUtils.Toast("价格不能为空");
                }
            }

        }

    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            // This first case loops from 1 because index 0 is the selected one; the later cases
            // loop over all twelve and skip their own index.
            case R.id.invite_01:
                business[0].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[0].setTextColor(Color.WHITE);
                for(int i = 1; i < 12; i++){
                    business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                    business[i].setTextColor(getResources().getColor(R.color.fontgray));
                }
                cateidlist = business[0].getText().toString();
                break;
            case R.id.invite_02:
                business[1].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[1].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 1){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[1].getText().toString();
                break;
            case R.id.invite_03:
                business[2].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[2].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 2){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[2].getText().toString();
                break;
            case R.id.invite_04:
                business[3].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[3].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 3){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[3].getText().toString();
                break;
            case R.id.invite_05:
                business[4].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[4].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 4){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[4].getText().toString();
                break;
            case R.id.invite_06:
                business[5].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[5].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 5){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[5].getText().toString();
                break;
            case R.id.invite_07:
                business[6].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[6].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 6){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[6].getText().toString();
                break;
            case R.id.invite_08:
                business[7].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[7].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 7){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[7].getText().toString();
                break;
            case R.id.invite_09:
                business[8].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[8].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 8){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[8].getText().toString();
                break;
            case R.id.invite_10:
                business[9].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[9].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 9){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[9].getText().toString();
                break;
            case R.id.invite_11:
                business[10].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[10].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 10){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[10].getText().toString();
                break;
            case R.id.invite_12:
                business[11].setBackgroundDrawable(getResources().getDrawable(R.color.fontgreen));
                business[11].setTextColor(Color.WHITE);
                for(int i = 0; i < 12; i++){
                    if(i != 11){
                        business[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
                        business[i].setTextColor(getResources().getColor(R.color.fontgray));
                    }
                }
                cateidlist = business[11].getText().toString();
                break;
        }

    }

}
