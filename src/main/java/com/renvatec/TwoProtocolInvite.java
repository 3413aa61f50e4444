/*
 * Parses an invitation list into TwoInviteBean items for BaseProtocol, setting each property from
 * a required key through its setter. Codes "88", "211", "212" and "213" give a list; any other
 * code or a parse failure gives null.
 */
package com.renvatec;

import com.bean.TwoInviteBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoProtocolInvite extends BaseProtocol<List<TwoInviteBean>> {
	@Override
	public String getUrl() {
		return "http://app-backend.example/api/YaoYue/yaoluelist.html";
	}
	@Override
	public List<TwoInviteBean> parseDate(String result) {
		
		List<TwoInviteBean> list = new ArrayList<TwoInviteBean>();
		try {
			JSONObject jo = new JSONObject(result);
			
			String code = jo.getString("code");
			if (code.equals("88")) {
				String json = jo.getString("data");
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					TwoInviteBean ob = new TwoInviteBean();
					
					// getString throws on any absent key, so one incomplete invitation discards
					// the whole page and the method returns null.
					ob.setArea(object.getString("area"));
					ob.setDescration( object.getString("descration") );
					ob.setId( object.getString("id") );
					ob.setInputtime( object.getString("inputtime") );
					ob.setJiangtime( object.getString("jiangtime") );
					ob.setListorder( object.getString("listorder") );
					ob.setPrice( object.getString("price") );
					ob.setQiye_uid( object.getString("qiye_uid") );
					ob.setStatus(  object.getString("status") );
					ob.setUser_id( object.getString("user_id") );
					ob.setYaoyuetime( object.getString("yaoyuetime") );
					ob.setQiye_company( object.getString("qiye_company"));
					ob.setQiye_head( object.getString("qiye_head") );
					ob.setQiye_nickname( object.getString("qiye_nickname") );
					
					
					list.add(ob);
				}
				
				return list;
			} else if ((code.equals("211")||code.equals("212")||code.equals("213"))) {
				return list;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		// Reached on an unknown code or after a JSONException.
		return null;
	}

	
}
