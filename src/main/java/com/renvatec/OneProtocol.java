/*
 * Parses a task listing into OnefragmentBean items for BaseProtocol. Every listed field is
 * required through getString, and each item's rob flag is derived from my_state. Codes "88", "211"
 * and "2110" give a list; other codes give null.
 */
package com.renvatec;

import android.util.Log;

import com.bean.OnefragmentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneProtocol extends BaseProtocol<List<OnefragmentBean>> {
	@Override
	public String getUrl() {
		return "http://api.app-backend.example/api/QiYeTask/select.html";
	}
	@Override
	public List<OnefragmentBean> parseDate(String result) {
		
		List<OnefragmentBean> list = new ArrayList<OnefragmentBean>();
		try {
			JSONObject jo = new JSONObject(result);
			
			String code = jo.getString("code");
			if (code.equals("88")) {
				String json = jo.getString("data");
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					OnefragmentBean ob = new OnefragmentBean();
					
					// Any absent key throws, so one incomplete task makes the whole method return
					// null rather than skip that task.
					ob.budget = object.getString("budget");
					ob.business = object.getString("business");
					ob.catid = object.getString("catid");
					ob.des = object.getString("des");
					ob.endriqi = object.getString("endriqi");
					ob.id = object.getString("id");
					ob.pingjia = object.getString("pingjia");
					ob.qiyelogo = object.getString("qiyelogo");
					ob.qiyming = object.getString("qiyming");
					ob.startriqi = object.getString("startriqi");
					ob.status = object.getString("status");
					ob.title = object.getString("title");
					ob.xiadanriqi = object.getString("xiadanriqi");
					ob.my_state=object.getString("my_state");
					// Only the exact string "1" sets rob to true; "0", "2" or an empty value all
					// set it to false. A missing my_state has already thrown on the line above.
					if (!object.getString("my_state").equals("1")) {
						ob.setRob(false);
						
					}else{
						
						ob.setRob( true);
						
					}
					list.add(ob);
				}
				
				return list;
			} else if ((code.equals("211") || code.equals("2110"))) {
				// Logged and returned as an empty list.
				Log.e("211", "查询结果为空或查询失败");
				return list;
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return null;
	}
	
}
