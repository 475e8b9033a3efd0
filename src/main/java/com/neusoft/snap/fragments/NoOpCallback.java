package com.neusoft.snap.fragments;

import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

/**
 * Adds nothing to the base handler's behaviour on success or failure.
 */
class NoOpCallback extends HttpResponseHandler {
	final GroupRecordCallback parent;
	
	NoOpCallback(GroupRecordCallback outer) {
		parent = outer;
	}

	@Override
	public void onSuccess(int arg0, JSONObject arg1) {
		super.onSuccess(arg0, arg1);
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
