/*
 * Parses an order list into FourTaskBean items for BaseProtocol. Each data element must carry
 * every core order field read with getString, while the step, review text, contact and score
 * fields are optional. Codes "88", "211" and "2110" return a list, filled or empty; any other code
 * or a parse failure returns null.
 */
package com.renvatec;

import android.util.Log;

import com.bean.FourTaskBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourTaskProtocol extends BaseProtocol<List<FourTaskBean>> {
	@Override
	public String getUrl() {
		return "http://app-backend.example/api/Orders/qiyetasklist.html";
	}
	@Override
	public List<FourTaskBean> parseDate(String result) {
		
		List<FourTaskBean> list = new ArrayList<FourTaskBean>();
		try {
			JSONObject jo = new JSONObject(result);
			
			String code = jo.getString("code");
			if (code.equals("88")) {
				String json = jo.getString("data");
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					FourTaskBean ob = new FourTaskBean();
					
					// getString throws when a key is absent. One order missing any of these fields
					// therefore aborts the whole parse, and the method returns null, dropping the
					// orders already read.
					ob.add_time=object.getString("add_time");
					ob.complete_time=object.getString("complete_time");
					ob.confirm_time=object.getString("confirm_time");
					ob.id=object.getString("id");
					ob.message=object.getString("message");
					ob.mobile=object.getString("mobile");
					ob.order_amount=object.getString("order_amount");
					ob.order_no=object.getString("order_no");
					ob.payable_amount=object.getString("payable_amount");
					ob.payment_id=object.getString("payment_id");
					ob.payment_status=object.getString("payment_status");
					ob.payment_time=object.getString("payment_time");
					ob.qiye_uid=object.getString("qiye_uid");
					ob.qiyejiastatus=object.getString("qiyejiastatus");
					ob.qiyekehu=object.getString("qiyekehu");
					ob.qiyetitle=object.getString("qiyetitle");
					ob.real_amount=object.getString("real_amount");
					ob.remark=object.getString("remark");
					ob.serviceid=object.getString("serviceid");
					ob.servicetype=object.getString("servicetype");
					ob.status=object.getString("status");
					ob.type=object.getString("type");
					ob.user_id=object.getString("user_id");
					ob.user_name=object.getString("user_name");
					ob.zixunshistatus=object.getString("zixunshistatus");
					// From here on optString is used, so a missing step, review or contact field
					// leaves an empty string and the order is still kept.
					ob.qiyejiasteps=object.optString("qiyejiasteps");
					ob.zixunshisteps=object.optString("zixunshisteps");
					
					ob.qiyepingjianeirong=object.optString("qiyepingjianeirong");
					
					
					ob.zxspingjianeirong=object.optString("zxspingjianeirong");
					
					ob.isqiyejiapj=object.optString("isqiyejiapj");
					ob.iszixunshipj=object.optString("iszixunshipj");
					// optDouble yields NaN for a missing or non-numeric score, and the cast keeps
					// it NaN as a float; a value such as 4.5 becomes 4.5f.
					ob.manyidu=(float) object.optDouble("manyidu");
					ob.zhuanyeshuiping=(float) object.optDouble("zhuanyeshuiping");
					ob.biaodashuiping=(float) object.optDouble("biaodashuiping");
					ob.xuexitaidu=(float) object.optDouble("xuexitaidu");
					ob.qiyechengxindu=(float) object.optDouble("qiyechengxindu");
					ob.guanlishuiping=(float) object.optDouble("guanlishuiping");
					ob.accept_name=object.optString("accept_name");
					ob.address=object.optString("address");
					ob.telphone=object.optString("telphone");
					
					
					list.add(ob);
				}
				
				return list;
			} else if ((code.equals("211") || code.equals("2110"))) {
				// These two codes are logged and treated as an empty result rather than a failure.
				Log.e("211", "查询结果为空或查询失败");
				return list;
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return null;
	}
	
}
