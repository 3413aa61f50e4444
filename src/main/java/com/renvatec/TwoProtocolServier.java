/*
 * Parses a skill service list into TwoServiceBean items for BaseProtocol. Each item is filled
 * through setters from required keys, including the category list, top flag, step and type. Codes
 * "88", "211", "212" and "213" give a list; other codes or parse failures give null.
 */
package com.renvatec;

import com.bean.TwoServiceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoProtocolServier extends BaseProtocol<List<TwoServiceBean>> {
	@Override
	public String getUrl() {
		return "http://app-backend.example/api/Skill/skillslist.html";
	}
	@Override
	public List<TwoServiceBean> parseDate(String result) {
		
		List<TwoServiceBean> list = new ArrayList<TwoServiceBean>();
		try {
			JSONObject jo = new JSONObject(result);
			
			String code = jo.getString("code");
			if (code.equals("88")) {
				String json = jo.getString("data");
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					TwoServiceBean ob = new TwoServiceBean();
					
					// Every field uses getString, so a missing key in any element throws and the
					// caller receives null for the whole page.
					ob.setCateidlist(object.getString("cateidlist"));
					ob.setArea(object.getString("area"));
					ob.setDescration( object.getString("descration") );
					ob.setId( object.getString("id") );
					ob.setInputtime( object.getString("inputtime") );
					ob.setIstop( object.getString("istop") );
					ob.setJiangtime( object.getString("jiangtime") );
					ob.setListorder( object.getString("listorder") );
					ob.setPrice( object.getString("price") );
					ob.setRenxian( object.getString("renxian") );
					
					ob.setStatus(  object.getString("status") );
					ob.setStep( object.getString("step") );
					ob.setTitle( object.getString("title") );
					ob.setUser_id( object.getString("user_id") );
					ob.setType( object.getString("type") );
					
					
					
					list.add(ob);
				}
				
				return list;
			} else if ((code.equals("211")||code.equals("212")||code.equals("213"))) {
				return list;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Unknown codes and parse errors end here.
		return null;
	}
	
}
