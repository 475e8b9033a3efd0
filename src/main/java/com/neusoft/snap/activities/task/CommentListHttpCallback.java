/*
 * Loads a task's comments into CommentActivity. A progress layout is visible while the request
 * runs, and a pull-to-refresh is ended when the request finishes.
 */
package com.neusoft.snap.activities.task;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.CommentResponse;

import org.json.JSONObject;

class CommentListHttpCallback extends HttpResponseHandler {
    final CommentActivity activity;
    /**
     * When true, a new adapter is built and set. When false, the current adapter is reused and
     * onFinish ends the list's pull-to-refresh.
     */
    final boolean refresh;

    CommentListHttpCallback(CommentActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

	@Override
	public void onStart() {
        activity.progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		activity.progressLayout.setVisibility(View.GONE);
        if(!refresh)
            activity.commentList.onRefreshComplete();
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
			// The shared comments list is cleared and refilled in place rather than replaced.
			activity.comments.clear();
            activity.response = new CommentResponse();
            activity.response.parseJson(response);
            activity.comments.addAll(activity.response.getmCommentVOs());
            // With refresh false, an adapter must already exist, because only notifyDataSetChanged
            // is called on it.
            if(refresh) {
                activity.adapter = activity.new CommentAdapter();
                activity.commentList.setAdapter(activity.adapter);
            } else
                activity.adapter.notifyDataSetChanged();

	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
	}

}
