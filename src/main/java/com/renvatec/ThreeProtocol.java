/*
 * Parses an article list for BaseProtocol. On code "88", each element of the data array is copied
 * into one ArticleBean through optString, so fields the server leaves out read as empty strings.
 */
package com.renvatec;

import android.util.Log;

import com.bean.ArticleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeProtocol extends BaseProtocol<List<ArticleBean>> {
	@Override
	public String getUrl() {
		return "http://app-backend.example/index.php/api/member/articlelist.html";
	}
	@Override
	public List<ArticleBean> parseDate(String result) {

		List<ArticleBean> list = new ArrayList<ArticleBean>();
		try {
				JSONObject jo = new JSONObject(result);
				
				String code = jo.getString("code");
				// Any code other than "88" is logged, and the method still returns the empty list
				// created above, not null.
				if (code.equals("88")) {
					String json = jo.getString("data");
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						ArticleBean fr = new ArticleBean();
						
						fr.allow_comment = object.optString("allow_comment");
						fr.allow_share=object.optString("allow_share");
						fr.catid=object.optString("catid");
						fr.content=object.optString("content");
						fr.catid=object.optString("catid");
						fr.description=object.optString("description");
						fr.id=object.optString("id");
						fr.inputtime=object.optString("inputtime");
						fr.id=object.optString("id");
						fr.inputtime=object.optString("inputtime");
						fr.islink=object.optString("islink");
						fr.keywords=object.optString("keywords");
						fr.listorder=object.optString("listorder");
						fr.sendpyq=object.optString("sendpyq");
						fr.sendwb=object.optString("sendwb");
						fr.status=object.optString("status");
						fr.thumb=object.optString("thumb");
						fr.title=object.optString("title");
						fr.updatetime=object.optString("updatetime");
						fr.user_id=object.optString("user_id");
						
						list.add(fr);
					}

					return list;
				} else {
					Log.e("211", "查询结果为空或查询失败");
				}
			} catch (JSONException e) {

				e.printStackTrace();
				// Any JSONException, including a data element that is not an object, replaces the
				// result with null and discards items already parsed.
				list = null;
			}
			
			return list;
		}

}
