/*
 * Parses a paged task list into OnefragmentBean items for BaseProtocol. Each field is read with
 * optString, so a missing key gives an empty string instead of failing the item. The code field
 * selects one of three results: a filled list, an empty list or null.
 */
package com.renvatec;

import android.util.Log;

import com.bean.OnefragmentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourRobProtocol extends BaseProtocol<List<OnefragmentBean>> {
	@Override
	public String getUrl() {
		return "http://app-backend.example/api/QiYeTask/myqiangdanlist.html";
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
					OnefragmentBean fr = new OnefragmentBean();
					
					fr.address = object.optString("address");
					fr.biaoid=object.optString("biaoid");
					fr.budget=object.optString("budget");
					fr.business=object.optString("business");
					fr.catid=object.optString("catid");
					fr.company=object.optString("company");
					fr.des=object.optString("des");
					fr.endriqi=object.optString("endriqi");
					fr.id=object.optString("id");
					fr.inputtime=object.optString("inputtime");
					fr.jingtime=object.optString("jingtime");
					fr.mystatus=object.optString("mystatus");
					fr.pingjia=object.optString("pingjia");
					fr.qiyelogo=object.optString("qiyelogo");
					fr.sortid=object.optString("sortid");
					fr.startriqi=object.optString("startriqi");
					fr.status=object.optString("status");
					fr.title=object.optString("title");
					fr.uid=object.optString("uid");
					fr.xiadanriqi=object.optString("xiadanriqi");
					fr.zixunshi_uid=object.optString("zixunshi_uid");
					
					
					list.add(fr);
				}
				
				return list;
			} else if ((code.equals("211") || code.equals("2110"))) {
				Log.e("211", "查询结果为空或查询失败");
				return list;
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Null here covers unknown codes and any JSONException, such as an unparsable body or a
		// data element that is not an object.
		return null;
	}
	
}
