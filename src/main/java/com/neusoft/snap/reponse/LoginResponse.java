/*
 * After the base parsing, copies the reply's top-level code into the error code and msg into the
 * message; if code is missing, msg is not read.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends Response {
	private static final long serialVersionUID = 1L;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		try {
			setErrorcode(json.getString("code"));
			setMsg(json.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
