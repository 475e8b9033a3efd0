/*
 * Handles the server reply to a request that marks a comment as best, writing the reply's code and
 * message into the owning FeedDetailActivity's shared resultCode and resultMsg fields. On code "0"
 * it shows the best-comment area, binds the chosen comment, reloads the feed detail and refreshes
 * the comment adapter. Any other code toasts the server message.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.vo.CommentVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得最佳评论HTTP请求的结果回调
 */
class BestCommentCallback extends HttpResponseHandler {
	
	final FeedDetailActivity activity;
	
	final CommentVO comment;
	
	BestCommentCallback(FeedDetailActivity activity, CommentVO comment) {
		this.activity  = activity;
		this.comment = comment;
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
				activity.bestLayout.setVisibility(View.VISIBLE);

				activity.bindBestComment(comment);
				// Passing false means FeedDetailCallback neither shows the loading view nor
				// reloads the comments; on success it only notifies the adapter.
				activity.loadFeedDetail(activity.feedUrl, activity.feedId, false);
				activity.adapter.notifyDataSetChanged();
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
		Toast.makeText(activity, "获得最佳评论失败", Toast.LENGTH_SHORT).show();
	}
}
