/*
 * Applies a comment-list reply to FeedDetailActivity, storing the reply's code and message in
 * shared fields. On code "0" it replaces the comment list with the parsed one, updates both count
 * labels and the icon, and marks the best answer when the feed detail names one. It then either
 * attaches or notifies the adapter. The isRefresh flag separates two cases: the first load, which
 * sets the adapter and hides the loading view, and pull-to-refresh reloads, which notify the
 * existing adapter and end the pull gesture.
 */
package com.neusoft.snap.activities.feed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.CommentResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论列表HTTP请求的结果回调
 */
class CommentListCallback extends HttpResponseHandler {
	
	final FeedDetailActivity activity;
	
	/** 是否刷新评论。在首次加载评论时为true */
	final boolean isRefresh;
	
	CommentListCallback(FeedDetailActivity activity, boolean isRefresh) {
		this.activity = activity;
		this.isRefresh = isRefresh;
	}
	
	@Override
	public void onFinish() {
		// onFinish hides the first-load loading view, or ends the pull gesture for a reload; on a
		// successful reload onSuccess also ends the gesture.
		if (!isRefresh) {
			activity.scrollView.onRefreshComplete();
		}
		if (isRefresh) {
			activity.progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			Log.e("刷新动态获取的数据", response.toString());
			activity.resultCode = response.getString("code");
			activity.resultMsg = response.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If reading "code" throws, resultCode keeps the value an earlier reply left there, and
		// that value decides this branch.
		if ("0".equals(activity.resultCode)) {
			activity.comments.clear();
			activity.commentResponse = new CommentResponse();
			activity.commentResponse.parseJson(response);
			// comments now points to the parsed list instead of being refilled, so the clear()
			// above only empties the previous list object.
			activity.comments = activity.commentResponse.getmCommentVOs();
			activity.commentCount = activity.comments.size();
			activity.commentText.setText(activity.commentCount + "");

			activity.commentCountHead.setText(activity.commentCount + "");
			if (activity.commentCount != 0) {
				activity.commentIcon.setBackgroundResource(R.drawable.comment_green);
			}

			if (activity.feedDetail != null && activity.feedDetail.getBestAnswerId() != null) {
				// 标记最佳评论
				activity.bindBestAnswer(activity.comments, activity.feedDetail);
				activity.bestLayout.setVisibility(View.VISIBLE);
			}

			if ("1".equals(activity.commentFlag)) {
				activity.scrollToComments();
				// Resetting commentFlag to "0" makes the scroll to the comments happen once, on
				// the first successful load after the flag was set to "1".
				activity.commentFlag = "0";
			}

			if (isRefresh) {
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
				activity.scrollView.onRefreshComplete();
			}
			if (activity.comments.size() > 0) {
				activity.headLayout.setVisibility(View.VISIBLE);
			} else {
				activity.headLayout.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
	}
}
