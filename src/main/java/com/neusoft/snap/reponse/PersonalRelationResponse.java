/*
 * Extracts the single relation string from a reply's result object; returnRelation yields null
 * until parseJson runs, or if the result or relation key is missing.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalRelationResponse extends Response {
	private String relation;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		try {
			JSONObject resultJson = json.getJSONObject("result");
			relation = resultJson.getString("relation");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String returnRelation() {
		return relation != null ? relation : null;
	}
}
