/*
 * Handles the "microblog/original" reply for one post id. When the body's "code" is "0" it opens
 * the feed detail page with that id, "-1" shows a deleted-post toast, and any other code shows
 * "error". A missing "code" key throws JSONException, which is only printed, so nothing is shown.
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class OriginalPostCallback extends HttpResponseHandler {

	final NotificationAdapter adapter;
	/**
	 * Holds the post id that requestOriginalPost passed in, later handed to openFeedDetail.
	 */
	final String notificationId;

	OriginalPostCallback(final NotificationAdapter adapter, final String notificationId) {
		super();
		this.adapter = adapter;
		this.notificationId = notificationId;
	}

	@Override
	public void onSuccess(final int statusCode, final JSONObject jsonObject) {
		super.onSuccess(statusCode, jsonObject);
		try {
			// 0：成功，-1：动态已删除
			String code = jsonObject.getString("code");
			// The codes are compared as strings, so the reply's code must read as "0" or "-1"
			// exactly.
			if ("0".equals(code)) {
				adapter.openFeedDetail(notificationId);
			} else if ("-1".equals(code)) {
				Toast.makeText(adapter.context, "动态已删除", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(adapter.context, "error", Toast.LENGTH_SHORT).show();
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(final Throwable error, final String content) {
		super.onFailure(error, content);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
