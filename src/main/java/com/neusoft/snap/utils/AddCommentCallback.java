/*
 * Handles the server reply to an add-comment request by copying its code and the new comment's id
 * into CommentApi's shared static fields, or setting the code to "-1" when the request fails.
 */
package com.neusoft.snap.utils;

import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

final class AddCommentCallback extends HttpResponseHandler{
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
			CommentApi.resultCode = response.getString("code");
			CommentApi.resultId = response.getJSONObject("result").getString("id");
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
