/*
 * Handles the server reply to a reject request: a code of "0" removes the adapter's selected task,
 * as it stands when the reply arrives, and redraws the list. Other codes are only stored in
 * resultCode; a missing code just prints the JSON error.
 */
package com.neusoft.snap.adapter;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class TaskRejectCallback extends HttpResponseHandler {
	final WaitRecTaskAdapter adapter;

	TaskRejectCallback(WaitRecTaskAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject json) {
		super.onSuccess(statusCode, json);
		try {
			adapter.resultCode = json.getString("code");

			if ("0".equals(adapter.resultCode)) {
				adapter.tasks.remove(adapter.selectedTask);
				adapter.notifyDataSetChanged();

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(Throwable error, String message) {

	}

	@Override
	public void onFinish() {

	}

}
