/*
 * Handles the server reply to a delete request sent by FileListAdapter.deleteSelectedFile. A reply
 * with errcode "0" drops the row from the adapter's list and redraws it. Any other code shows the
 * server's errmsg as a toast, and a transport failure shows a fixed failure toast.
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The row is removed only on errcode "0", at the selectedPosition current when this callback
 * was created.
 */
class DeleteRequestCallback extends HttpResponseHandler {

	final FileListAdapter adapter;
	final int position;

	DeleteRequestCallback(FileListAdapter adapter) {
		this.adapter = adapter;
		this.position = adapter.selectedPosition;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int statusCode, JSONObject json) {
		super.onSuccess(statusCode, json);
		String errcode = "";
		String errmsg = "";
		try {
			// Both keys are read before the code is checked, so if either is missing the
			// JSONException skips both the removal and the toast, and only the stack trace is
			// printed.
			errcode = json.getString("errcode");
			errmsg = json.getString("errmsg");

			if ("0".equals(errcode)) {
				// 返回值0，成功
				adapter.files.remove(position);
				adapter.notifyDataSetChanged();

			} else {
				Toast.makeText(adapter.context, errmsg, Toast.LENGTH_SHORT).show();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		// 请求执行完毕
	}

}
