/*
 * Handles the server reply to an accept request. A code of "0" removes the adapter's selected task
 * from the list and redraws it; any other code is only kept in resultCode, and a failed request
 * shows its message as a short toast.
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class TaskAcceptCallback extends HttpResponseHandler {
	final WaitRecTaskAdapter adapter;

	TaskAcceptCallback(WaitRecTaskAdapter adapter) {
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
		Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {

	}

}
