/*
 * Parses a pushed-message list into pushMessagebean items for BaseProtocol. Content, time, title
 * and body are read with optString, so missing keys become empty strings.
 */
package com.renvatec;

import android.util.Log;

import com.bean.pushMessagebean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageProtocol extends BaseProtocol<List<pushMessagebean>> {
	@Override
	public String getUrl() {
		return "http://app-backend.example/api/Message/tuisongmessagelist.html";
	}
	@Override
	public List<pushMessagebean> parseDate(String result) {

		List<pushMessagebean> list = new ArrayList<pushMessagebean>();
		try {
				JSONObject jo = new JSONObject(result);
				
				String code = jo.getString("code");
				if (code.equals("88")) {
					String json = jo.getString("data");
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						pushMessagebean ob = new pushMessagebean();
						
						ob.content = object.optString("content");
						ob.inputtime = object.optString("inputtime");
						ob.notifycontent = object.optString("notifycontent");
						ob.notifytitle = object.optString("notifytitle");
						
						list.add(ob);
					}

					return list;
				} else {
					// On any code other than "88", the desc field is logged and the empty list is
					// returned. If desc itself is missing, getString throws and the catch turns
					// the result into null.
					Log.e("PushMessageProtocol", jo.getString("desc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure returns null instead of the empty list.
				list = null;
			}
			
			return list;
		}

}
