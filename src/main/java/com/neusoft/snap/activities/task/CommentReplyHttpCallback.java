/*
 * Handles posting a reply. It stores the result code and, on "0", reloads the comment list. A
 * failure records "-1" as the result.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CommentReplyHttpCallback extends HttpResponseHandler {
    final CommentActivity activity;
    final String text;

    CommentReplyHttpCallback(CommentActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
            activity.result = response.getString("code");
            if("0".equals(activity.result))
                activity.loadComments(activity.obtainUrl, text, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// This is the same "-1" marker that the delete callback stores on failure.
		activity.result = "-1";
	}

	/**
	 * The empty override means the base onFinish is not run.
	 */
	@Override
	public void onFinish() {
	}
}
