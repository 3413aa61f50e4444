/*
 * Posts one page request and turns the response into a typed result. getDate takes the endpoint
 * from the subclass, adds paging and optional uid and type to the caller's parameters, posts them
 * through HttpHelper and passes any non-null body to parseDate.
 */
package com.renvatec;

import com.http.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseProtocol<T> {
	private String url;
	
	public abstract String getUrl();
	/**
	 * 做网络请求操作, 返回解析后的数据
	 */
	public T getDate(int page,int pagesize,JSONObject param,String uid,String type) {
		url=getUrl();
		// 先做网络请求, 获取数据
		String result = getDateFromServer(url,page+"",pagesize+"",param,uid,type);
		if (result != null) {
			// 解析数据数据
			return parseDate(result);
		}

		return null;
	}
	
	
	
	private String getDateFromServer(String url,String page ,String pagesize,JSONObject param,String uid,String type) {
		try {
			// 拼接请求数据的参数
			param.put("page", page);
			param.put("pagesize", pagesize);
			if (uid!=null) {
				param.put("uid", uid);
			}
			if (type!=null) {
				param.put("type", type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 请求后的数据
		HttpHelper.HttpResult httpresult = HttpHelper.post(url, param);
		if (httpresult != null) {
			return httpresult.getString();
		}
		return null;
	}

	/**
	 * 解析JSON,界面展示的数据
	 */
	public abstract T parseDate(String result);

}
