/*
 * Reads a count reply: stores code as the result, msg as the message and the result object's
 * amount as openAmount, all as strings, without calling the base parsing. A missing key stops at
 * that point and leaves openAmount null.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitCountResponse extends Response{

	private static final long serialVersionUID = -2736367381785869768L;

	private String openAmount;
	
	@Override
	public void parseJson(JSONObject json) {
		
		try {
			setResult(json.getString("code"));
			setMsg(json.getString("msg"));
			
			JSONObject resultJson = json.getJSONObject("result");
			setOpenAmount(resultJson.getString("amount"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public String getOpenAmount() {
		return openAmount;
	}

	public void setOpenAmount(String openAmount) {
		this.openAmount = openAmount;
	}

}
