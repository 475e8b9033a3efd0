/*
 * Reply handler for the conference cancel request sent by StartCallClickListener; both success and
 * failure simply defer to the base HttpResponseHandler.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class CallStartCallback extends HttpResponseHandler {
	final StartCallClickListener parent;
	
	CallStartCallback(StartCallClickListener outer) {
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
