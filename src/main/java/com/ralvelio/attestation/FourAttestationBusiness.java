/*
 * Lets the user pick at most two categories from a list fetched over the network and returns the
 * chosen names to the calling screen. onCreate opens the "config" preferences and calls into,
 * which binds twelve fixed slots and the confirm button, creates the handler and then starts load.
 * load posts the stored uid on a worker thread and passes the reply string to the handler. On the
 * main thread the handler fills the slots, closes the screen or shows a retry page. Slot taps go
 * through check, which keeps the selection list, and the confirm button turns that list into the
 * result.
 */
package com.ralvelio.attestation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.http.HttpHelper;
import com.veldevan.zxs.main.R;
import com.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourAttestationBusiness extends Activity implements OnClickListener{
	
	private FrameLayout business_content;
	private FrameLayout business_loadpage;
	/**
	 * The slots are filled by index from the reply, so the reply must hold at most twelve entries.
	 */
	private TextView[] business;
	/**
	 * Selected slots in click order, oldest first.
	 */
	private List<TextView> list;
	private Button btok;
	private Handler handler;
    private SharedPreferences sp;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourattestation_business);
		UIUtils.initSystemBar(this);
		// load reads the uid saved under "uid" here and sends an empty string when none is saved.
		sp=getSharedPreferences("config", MODE_PRIVATE);
		into();
	}
	private void into() {
		TextView tv1=(TextView) findViewById(R.id.fourattestation_business_backlefticon);
		UIUtils.icon(tv1, "iconfont");
		business = new TextView[12];
		business[0]=(TextView) findViewById(R.id.business_1);
		business[1]=(TextView) findViewById(R.id.business_2);
		business[2]=(TextView) findViewById(R.id.business_3);
		business[3]=(TextView) findViewById(R.id.business_4);
		business[4]=(TextView) findViewById(R.id.business_5);
		business[5]=(TextView) findViewById(R.id.business_6);
		business[6]=(TextView) findViewById(R.id.business_7);
		business[7]=(TextView) findViewById(R.id.business_8);
		business[8]=(TextView) findViewById(R.id.business_9);
		business[9]=(TextView) findViewById(R.id.business_10);
		business[10]=(TextView) findViewById(R.id.business_11);
		business[11]=(TextView) findViewById(R.id.business_12);
		for(int i=0;i<business.length;i++){
			business[i].setOnClickListener(this);
		}
		/**list集合  装被选中的业务范围*/
		list = new ArrayList<TextView>();
		btok=(Button) findViewById(R.id.business_btok);
		btok.setOnClickListener(new Mylistenerbt());
		business_content=(FrameLayout) findViewById(R.id.fourattestation_business_content);
		business_loadpage=(FrameLayout) findViewById(R.id.business_loadpage);
		// The handler must exist before load starts, because the worker thread calls
		// handler.obtainMessage.
		loadhandler();
		load();
	}
	public void  backleft(View v){
		finish();
	}
	private void loadhandler() {
		
		  // Created on the main thread with no looper argument, so messages sent from load's
		  // worker thread are handled on the main thread, where the views may be changed.
		  handler=new Handler(){
			  @Override
			public void handleMessage(Message msg) {
				  if(msg!=null){
						  // arg1 1 marks the reply posted by load(), with no obj when the request failed;
						  // other messages are ignored.
						  if(msg.arg1==1){
							  String result=(String) msg.obj;
							  if(result!=null){
								  try {
										JSONObject json=new JSONObject(result);
										String code=json.getString("code");
										  // Code "252" toasts and closes the screen, and "88"
										  // swaps the loading page for the content. Any other code
										  // leaves the loading page showing.
										  if(code.equals("252")){
									        	UIUtils.Toast("数据异常请重新登陆认证");
									        	finish();
									        }else if(code.equals("88")){
									    		business_content.setVisibility(View.VISIBLE);
									    		business_loadpage.setVisibility(View.GONE);
									    		String json1=json.getString("data");
									    		JSONArray jsonArray=new JSONArray(json1);
									    		// Each entry sets the text of the slot at its own
									    		// index and reveals it; slots past the reply's
									    		// length keep their layout state.
									    		for(int i=0;i<jsonArray.length();i++){
									    			JSONObject json2=jsonArray.getJSONObject(i);
									    			String catname=json2.getString("catname");
									    			business[i].setText(catname);
									    			business[i].setVisibility(View.VISIBLE);
									    		}
									    		
									        }
									} catch (JSONException e) {
										e.printStackTrace();
									}
							  }else{
								  UIUtils.Toast("服务器连接失败");
								  loadfail();
							  }
						  }
				  }
			}
		  };
	}
	private void load() {
		boolean flag=UIUtils.isNetworkConnected();
		if(flag){
			// The request runs off the main thread and reaches the views only through the handler.
			new Thread(){
				public void run() {
					String url="http://app.example/api/Question/categorylist.html";
					JSONObject param=new JSONObject();
					try {
						param.put("uid", sp.getString("uid", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpHelper.HttpResult result=HttpHelper.post(url, param);
					// A null result posts a message with no obj; the handler toasts and shows the failure page.
					if(result!=null){
						String json=result.getString();
						Message msg=handler.obtainMessage();
						msg.arg1=1;
						msg.obj=json;
						handler.sendMessage(msg);
						// The body string is read before the result is closed.
						result.close();
					}else{
						// Sends what 0, arg1 1 and a null obj, so the handler takes its failure
						// branch.
						handler.sendMessage(handler.obtainMessage(0, 1, 0));
					}
				};
			}.start();
		}else{
			// With no connection no request is made, and the retry page shows at once.
			UIUtils.Toast("唉!又断网了...");
			loadfail();
		}
	}
	// Hides the content and shows the failure page, whose tap runs load() again.
	private void loadfail() {
		business_content.setVisibility(View.GONE);
		// Clearing first keeps repeated failures from stacking pages.
		business_loadpage.removeAllViews();
		View view=getLayoutInflater().inflate(R.layout.page_fail, null);
		business_loadpage.addView(view);
		view.findViewById(R.id.nulldatepage).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				load();
			}
		});
	}
	@Override
	public void onClick(View v) {
		    // Each slot id maps to the slot at the same index, e.g. business_3 to business[2].
		    switch (v.getId()) {
			case R.id.business_1:
				check(business[0]);
				break;
			case R.id.business_2:
				check(business[1]);
				break;
			case R.id.business_3:
				check(business[2]);
				break;
			case R.id.business_4:
				check(business[3]);
				break;
			case R.id.business_5:
				check(business[4]);
				break;
			case R.id.business_6:
				check(business[5]);
				break;
			case R.id.business_7:
				check(business[6]);
				break;
			case R.id.business_8:
				check(business[7]);
				break;
			case R.id.business_9:
				check(business[8]);
				break;
			case R.id.business_10:
				check(business[9]);
				break;
			case R.id.business_11:
				check(business[10]);
				break;
			case R.id.business_12:
				check(business[11]);
				break;
			default:
				break;
			}
	}
	/**将选择的业务范围设置为新的  绿色*/
	private void newcolor(TextView tv){
		tv.setBackgroundDrawable(getResources().getDrawable(R.color.backgroundgreen));
		tv.setTextColor(Color.WHITE);
	}
	/**将选择的业务范围恢复为未选中的样式*/
	private void oldColor(TextView tv){
		tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewborder));
		tv.setTextColor(getResources().getColor(R.color.fontgray));
	}
	/**
	 * 选择被点击的业务范围
	 * 最多2个被选中
	 */
	 private void check(TextView tv){
			// Keeps selections in click order and never more than two; with two chosen, a new
			// click un-highlights and drops the oldest. Picking A, B, then C leaves B and C.
			// A click on a chosen one changes nothing.
			if(list.contains(tv)){
				return;
			}
			if(list.isEmpty()){
				newcolor(tv);
			    list.add(tv);
			}else{
				if(list.size()<2){
					newcolor(tv);
					list.add(tv);
				}else if(list.size()==2){
					oldColor(list.get(0));
					newcolor(tv);
					list.remove(0);
					list.add(tv);
				}
			}
	}
	 /**确定按钮 监听器  把选择的数据 返回给上一个界面*/
	public class Mylistenerbt implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			// With nothing chosen the screen stays open after the toast; into creates list, so it
			// is not null afterwards.
			if(list==null||list.size()==0){
				UIUtils.Toast("业务范围不能空");
			}else{
				// One choice fills only data1; two fill data1 with the older and data2 with the
				// newer. Picking A, B and then C returns B as data1 and C as data2.
				if(list.size()==1){
					String s=list.get(0).getText().toString();
					intent.putExtra("data1", s);
				}else{
					String s=list.get(0).getText().toString();
					String s1=list.get(1).getText().toString();
					intent.putExtra("data1", s);
					intent.putExtra("data2", s1);
				}
				// Result code 1 carries the names back; leaving through backleft finishes without
				// setting a result.
				setResult(1, intent);
				finish();
			}
		}
	}

}
