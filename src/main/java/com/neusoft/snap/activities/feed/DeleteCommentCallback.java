/*
 * Applies the reply to a comment deletion, storing the code and message in the activity's shared
 * fields. When a commentId was given and the code is "0", it removes the selected comment from the
 * list, notifies the adapter and lowers the counter by one. Once the counter reaches zero, the
 * icon turns gray. Other codes toast the server message.
 */
package com.neusoft.snap.activities.feed;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除评论HTTP请求的结果回调
 */
class DeleteCommentCallback extends HttpResponseHandler {
	
	final FeedDetailActivity activity;
	/** 删除的评论ID */
	final String commentId;
	
	DeleteCommentCallback(FeedDetailActivity activity, String commentId) {
		this.activity = activity;
		this.commentId = commentId;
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
			// With a null commentId the reply's code and message are still stored, but the list
			// and counters stay unchanged and no toast is shown.
			if (this.commentId != null) {
				if ("0".equals(activity.resultCode)) {
					// Removes the object held in selectedComment, not one looked up by commentId.
					activity.comments.remove(activity.selectedComment);

					activity.adapter.notifyDataSetChanged();
					activity.commentCount -= 1;
					activity.commentText.setText(activity.commentCount + "");
					activity.commentCountHead.setText(activity.commentCount + "");
					if (activity.commentCount == 0) {
						activity.commentText.setText("0");
						activity.commentIcon.setBackgroundResource(R.drawable.comment_gray);
					}
					// deletedCommentId records the feed's list position, not commentId.
					activity.deletedCommentId = activity.feedPosition;
				} else {
					Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.resultCode = "-1";
		Toast.makeText(activity, "删除评论失败", Toast.LENGTH_SHORT).show();
	}
}
