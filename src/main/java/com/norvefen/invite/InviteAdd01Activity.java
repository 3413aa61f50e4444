/*
 * Lets a logged-in user publish a service offer, or edit one passed in, by filling a form and
 * posting it to the server. addview inflates the layout and starts the category-list request. When
 * the launching intent's "flag" extra is false, it also fills the form from the TwoServiceBean
 * extra. The flag field then decides both the parameter set built in button_btok and the endpoint
 * chosen in btokhttp: true posts a new entry, false sends a modification carrying the bean's id.
 * The category names fetched by BusinessData are kept in strDay and offered as choices when the
 * business field is tapped.
 */
package com.norvefen.invite;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.MyBaseActivity;
import com.bean.TwoServiceBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevan.zxs.main.R;
import com.util.StringUtils;
import com.util.UIUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//创建一个活动MyBaseActivity
public class InviteAdd01Activity extends MyBaseActivity {

    //定义所有控件并注入
    @ViewInject(R.id.twoadd_title) //布局中的id
    private EditText title;
    @ViewInject(R.id.twoadd_bus)
    private TextView bus;
    @ViewInject(R.id.twoadd_price)
    private EditText price;
    @ViewInject(R.id.twoadd_timelong)
    private TextView timelong;
    @ViewInject(R.id.twoadd_renNum)
    private EditText renNum;
    @ViewInject(R.id.twoadd_des)
    private EditText des;
    @ViewInject(R.id.button_btok)
    private TextView btok;
    /**
     * Category names for the business picker, sized to the number of entries returned; null until
     * parseJson has handled a response.
     */
    private String[] strDay;//网络请求后领域的值
    /**
     * True when creating a new service, false when editing; read once from the intent in addview
     * and consulted again on submit.
     */
    private boolean flag = true;
    /**
     * Service being edited; set only when flag is false, and its id is sent with the modification.
     */
    private TwoServiceBean tb;

    // 返回一个view
    @Override
    public View addview() {
        View view = UIUtils.inflate(R.layout.two_invite_add_01);
        ViewUtils.inject(this, view);//自动获得视图，查找控件，设置事件
        setCentreTitle("发布服务");
        // The category request is asynchronous, so strDay may still be null when this view is
        // returned and shown.
        BusinessData();//加载业务范围数据

        //获取意图
        Intent in = getIntent();
        // A missing extra counts as true, so a plain launch opens an empty form for a new service.
        flag = in.getBooleanExtra("flag", true);
        if(!flag){
            tb = (TwoServiceBean) in.getSerializableExtra("TwoServiceBean");
            update(tb);
        }
        return view;
    }

    //更新数据
    private void update(TwoServiceBean tb) {
        //控件加载数据
        title.setText(tb.getTitle());
        // The bean's stored values go straight into the two picker fields as well, so on submit
        // they are sent back unchanged unless the user picks again.
        bus.setText(tb.getCateidlist());
        price.setText(tb.getPrice());
        timelong.setText(tb.getJiangtime());
        renNum.setText(tb.getRenxian());
        des.setText(tb.getDescration());
    }

    //如果对界面进行修改，扩充，都在这里进行
    @Override
    public View addsecondView() {
        return null;
    }

    //点击业务范围
    @OnClick(R.id.twoadd_bus)
    private void twoadd_bus(View v) {
        // Hands the category names and the business field to the UIUtils popup; on submit,
        // whatever text that field holds is sent as cateidlist.
        UIUtils.MyPopWindow(strDay, bus, this);
    }

    //业务时间
    @OnClick(R.id.twoadd_timelong)
    private void twoadd_timelong(View v) {
        // Fixed duration choices; on submit the field's text, e.g. "4小时", is sent verbatim as
        // jiangtime.
        UIUtils.MyPopWindow(new String[]{"2小时", "4小时", "6小时", "8小时"}, timelong, this);
    }

    //发布服务
    @OnClick(R.id.button_btok)
    private void button_btok(View v) {
        // uid and service area come from the shared preferences, not the form; an empty uid means
        // no logged-in user and stops the submit.
        String uid = spf.getString("uid", "");//用户uid
        String titlestr = title.getText().toString();//标题
        String describe = des.getText().toString();//描述
        String business = bus.getText().toString();//业务
        String pricestr = price.getText().toString();//价格
        String jiangtime = timelong.getText().toString();//时长
        // area is not checked below, so an empty preference value is sent as an empty string.
        String area = spf.getString("service1", "");//区域
        String renxian = renNum.getText().toString();//人限

        //判断
        if (!StringUtils.isEmpty(uid)) {
            //判断标题
            if (!StringUtils.isEmpty(titlestr)) {
                //判断业务范围
                if (!StringUtils.isEmpty(business) && !business.equals("请选择")) {
                    //判断价格范围
                    if (!StringUtils.isEmpty(pricestr)) {
                        //判断时长
                        if (!StringUtils.isEmpty(jiangtime) && !jiangtime.equals("请选择")) {
                            //判断人限制
                            if (!StringUtils.isEmpty(renxian)) {
                                //判断描述
                                if (!StringUtils.isEmpty(describe)) {
                                    //新增任务
                                    if (flag) {
                                        // A new service sends eight fields; the server key for the
                                        // description is spelled "descration".
                                        String[][] params = {
                                                {"uid", uid},
                                                {"title", titlestr},
                                                {"descration", describe},
                                                {"cateidlist", business},
                                                {"price", pricestr},
                                                {"jiangtime", jiangtime},
                                                {"area", area},
                                                {"renxian", renxian}};
                                        //把参数交给btokhttp方法发送
                                        btokhttp(params);
                                    }
                                    //修改任务
                                    else {
                                        // An edit sends the same fields plus the id of the bean
                                        // read in addview, which update has already used.
                                        String[][] params = {
                                                {"id", tb.getId()},
                                                {"uid", uid},
                                                {"title", titlestr},
                                                {"descration", describe},
                                                {"cateidlist", business},
                                                {"price", pricestr},
                                                {"jiangtime", jiangtime},
                                                {"area", area},
                                                {"renxian", renxian}};
                                        btokhttp(params);
                                    }
                                } else {
                                    UIUtils.Toast("描述不能为空");
                                }
                            } else {
                                UIUtils.Toast("人数限制不能为空");
                            }
                        } else {
                            UIUtils.Toast("业务时长不能为空");
                        }

                    } else {
                        UIUtils.Toast("价格不能为空");
                    }

                } else {
                    UIUtils.Toast("业务范围不能为空");
                }
            } else {
                UIUtils.Toast("标题不能为空");
            }
        } else {
            UIUtils.Toast("请先登陆在发任务");
        }
    }

    /**
     * 请求发送数据接口
     *
     * @param params String[][]类型的数组params
     */
    private void btokhttp(String[][] params) {
        String url;
        // flag picks the endpoint, the add URL for a new service and the modify URL for an edit,
        // so it must agree with the params built in button_btok.
        if (flag) {
            url = "http://api.example/index.php/Api/Skill/skillsadd.html";
        } else {
            url = "http://api.example/api/Skill/modify.html";
        }
        UIUtils.httpUtils(params, url, new RequestCallBack<String>() {
                    //成功
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            //成功
                            if (json.getString("desc").equals("success")) {
                                UIUtils.Toast("发布成功");
                                finish();
                            } else {
                                UIUtils.Toast(json.getString("desc"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIUtils.Toast();
                        }
                    }

                    //请求发送数据失败
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure shows the same default toast and keeps the form
                        // filled.
                        UIUtils.Toast();
                    }
                }
        );

    }

    //加载业务范围数据
    private void BusinessData() {
        // Without a stored uid no request is made and the login screen is opened instead.
        String uid = spf.getString("uid", null);
        if (uid != null) {
            String[][] data2 = {{"uid", uid}};
            UIUtils.httpUtils(data2, "http://api.example/api/Question/categorylist.html", new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            //重新定义一个result
                            String result = responseInfo.result;
                            //解析
                            parseJson(result);
                        }

                        //请求失败时重新请求
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Calls itself, so each failure issues the same request again until
                            // one succeeds.
                            BusinessData();
                        }
                    }
            );
        } else {
            UIUtils.login(context);
        }
    }

    /**
     * 返回来的JSON数据解析
     */
    protected void parseJson(String result) {
        try {
            // Expects an object whose "data" holds an array of objects with "catname"; e.g. two
            // categories give a strDay of length 2 in server order.
            JSONObject json = new JSONObject(result);
            JSONArray jsonArray = new JSONArray(json.getString("data"));
            //按返回数据的个数创建数组
            strDay = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                //把获得的值赋给弹出框的strDay
                strDay[i] = jsonobject.getString("catname");
            }

        } catch (JSONException e) {
            // On a parse error strDay keeps whatever was assigned before the failure, possibly an
            // array with null slots.
            e.printStackTrace();
        }
    }


}
