/*
 * Reply handler for the unpushed-record removal post from GroupRecordCallback; both success and
 * failure defer to the base HttpResponseHandler.
 */
package com.neusoft.snap.fragments;

import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class NoOpCallback extends HttpResponseHandler {
	final GroupRecordCallback parent;
	
	NoOpCallback(GroupRecordCallback outer) {
		parent = outer;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
