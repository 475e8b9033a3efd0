package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Number of unread task notifications, kept as the text of result.amount.
 */
public class NotiCountResponse extends Response {

	private static final long serialVersionUID = 1L;

	private String amount;

	@Override
	public void parseJson(JSONObject json) {
		// Sets code and msg itself, like WaitCountResponse; super.parseJson would only read them twice.
		try {
			setResult(json.getString("code"));
			setMsg(json.getString("msg"));
			amount = json.getJSONObject("result").getString("amount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getAmount() {
		return amount;
	}
}
