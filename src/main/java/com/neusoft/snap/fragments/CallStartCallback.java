package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

/**
 * Handler for the request sent on call start; it only defers to the base handler.
 */
class CallStartCallback extends HttpResponseHandler {
	final StartCallClickListener parent;
	
	CallStartCallback(StartCallClickListener outer) {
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
