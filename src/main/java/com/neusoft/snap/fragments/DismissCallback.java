/*
 * Reply handler created with a dismiss click listener; both its success and failure paths defer to
 * the base HttpResponseHandler.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class DismissCallback extends HttpResponseHandler {
	final DismissClickListener parent;
	
	DismissCallback(DismissClickListener outer) {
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
