/*
 * Stores the code from a like-comment reply in CommentApi.resultCode, or "-1" when the request
 * fails; a reply without a "code" field leaves the previous value in place.
 */
package com.neusoft.snap.utils;

import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

final class LikeCommentCallback extends HttpResponseHandler{
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
			CommentApi.resultCode = response.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

    }

    @Override
    public void onFailure(Throwable throwable, String response) {
    	CommentApi.resultCode ="-1";
    }

    @Override
    public void onFinish() {

    }
}
