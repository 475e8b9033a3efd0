/*
 * Collects request parameters into a lazily created JSONObject and a body text buffer, then sends
 * them through ApiClient.upload. Each putParam overload writes one key and returns the shared
 * params object. post passes the body buffer's text, the UTF-8 JSON entity from toEntity, the
 * application/json content type and the caller's handler.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.network.http.ResponseHandler;
import com.neusoft.snap.SnapApplication;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 构建JSON请求参数并以application/json方式提交
 *
 */
public class JsonRequestBuilder {

	public StringBuffer body;
	public JSONObject params;

	public StringBuffer setBody(String body) {
		if (this.body == null) {
			this.body = new StringBuffer();
		}
		// A null argument leaves the buffer unchanged and just returns it, which is how appendBody
		// and post read it; any other text replaces the whole content.
		return body == null ? this.body : this.body.replace(0, this.body.length(), body);
	}

	public StringBuffer appendBody(String appendBody) {
		return this.setBody(null).append(appendBody);
	}

	public JSONObject getParams() {
		if (this.params == null) {
			this.params = new JSONObject();
		}
		return this.params;
	}

	public JSONObject putParam(String key,String value) {
		try {
			this.getParams().put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.getParams();
	}
	
	public JSONObject putParam(String key,int value) {
		try {
			this.getParams().put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.getParams();
	}
	
	public JSONObject putParam(String key,long value) {
		try {
			this.getParams().put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.getParams();
	}
	
	public JSONObject putParam(String key,String value[]) {
		try {
			// A null array puts a null value, which org.json treats as removing the key.
			this.getParams().put(key, value == null ? null : new JSONArray(Arrays.asList(value)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.getParams();
	}
	
	public JSONObject putParam(String key,List<String> value) {
		try {
			this.getParams().put(key, new JSONArray(value));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.getParams();
	}
	
	public void post(ResponseHandler handler){
		ApiClient.upload(SnapApplication.appContext, this.setBody(null).toString(), this.toEntity(), "application/json", handler);
	}

	public HttpEntity toEntity() {
		HttpEntity entity = null;
		try {
			// Params are serialized at each call, so later putParam calls are not in an entity
			// built earlier; an encoding failure is printed and null is returned.
			entity = new StringEntity(this.getParams().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
}
