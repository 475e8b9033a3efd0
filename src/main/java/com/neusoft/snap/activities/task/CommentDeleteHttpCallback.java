/*
 * Handles a request to delete a comment. On code "0" the comment is removed from the shown list;
 * any other code shows a failure toast.
 */
package com.neusoft.snap.activities.task;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.vo.CommentVO;

import org.json.JSONException;
import org.json.JSONObject;

class CommentDeleteHttpCallback extends HttpResponseHandler {
    final CommentActivity activity;
    final CommentVO comment;

    CommentDeleteHttpCallback(CommentActivity activity, CommentVO comment) {
        this.activity = activity;
        this.comment = comment;
    }

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			// The code is kept in activity.result. onFailure stores "-1" there instead.
			activity.result = response.getString("code");
			if("0".equals(activity.result)){
				// The comment is removed as an object, not by index, so it matches the comment
				// captured when the request was made.
				activity.comments.remove(comment);
                activity.adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(activity, "删除评论失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.result = "-1";
	}

	/**
	 * The empty override means the base onFinish is not run.
	 */
	@Override
	public void onFinish() {

	}
}
