/*
 * Handles the reply to posting a comment, storing the code and message in the activity's shared
 * fields. On "0" it records the feed position in publishedCommentId and reloads the comments as a
 * non-first load, which updates the list and counters. Other codes toast the server message, and
 * request failures set resultCode to "-1".
 */
package com.neusoft.snap.activities.feed;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布评论HTTP请求的结果回调
 */
class PublishCommentCallback extends HttpResponseHandler {
	
	final FeedDetailActivity activity;
	
	PublishCommentCallback(FeedDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			activity.resultCode = response.getString("code");
			activity.resultMsg = response.getString("msg");
			if ("0".equals(activity.resultCode)) {
				activity.publishedCommentId = activity.feedPosition;
				activity.loadComments(activity.commentObtainUrl, activity.feedId, false);
			} else {
				Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.resultCode = "-1";
		Toast.makeText(activity, "发布评论失败", Toast.LENGTH_SHORT).show();
	}
}
