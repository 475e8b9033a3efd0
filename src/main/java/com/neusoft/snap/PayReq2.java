/*
 * Mutable holder of seven string fields, all null until set. parseJson fills them from a JSON
 * object and the getters read them back.
 */
package com.neusoft.snap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReq2 {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String packageValue;
	private String nonceStr;
	private String timestamp;
	private String sign;
	
	
	
	public PayReq2() {
		super();
	}
	
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public String getPrepayId() {
		return prepayId;
	}
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	public String getPackageValue() {
		return packageValue;
	}
	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}
	public String getNonceStr() {
		return nonceStr;
	}
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	
	/**
	 * Copies each key that is present and leaves the fields for absent keys untouched. On a fresh
	 * object, {"appid":"a","sign":"s"} sets appId and sign while the other five stay null. A
	 * second call merges into the earlier values. A null jsonObject throws NullPointerException at
	 * the first has call.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("appid")) {	// 开放平台ID
			setAppId(jsonObject.getString("appid"));
        }
		if (jsonObject.has("partnerid")) {	// 商户号
			setPartnerId(jsonObject.getString("partnerid"));
        }
		if (jsonObject.has("noncestr")) {	// 随机字符串
			setNonceStr(jsonObject.getString("noncestr"));
        }
		// Unlike the all-lowercase keys beside it, this key is looked up in camel case, spelled
		// exactly like the field.
		if (jsonObject.has("packageValue")) {	// 扩展字段
			setPackageValue(jsonObject.getString("packageValue"));
        }
		if (jsonObject.has("prepayid")) {	// 预支付交易会话ID
			setPrepayId(jsonObject.getString("prepayid"));
        }
		if (jsonObject.has("sign")) {	// 签名
			setSign(jsonObject.getString("sign"));
        }
		if (jsonObject.has("timestamp")) {
			setTimestamp(jsonObject.getString("timestamp"));
        }
    }
}
