// Stand-in for xUtils 2 (com.lidroid.xutils): request body entity and its content type.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {

	private HttpEntity entity;
	private String contentType;

	public void setBodyEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public HttpEntity getEntity() {
		return entity;
	}

	public String getContentType() {
		return contentType;
	}
}
