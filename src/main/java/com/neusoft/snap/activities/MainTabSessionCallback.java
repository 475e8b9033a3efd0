/*
 * Receives the reply to MainTabActivity's session-continue request. Both callbacks only delegate
 * to HttpResponseHandler's defaults, so neither changes the activity.
 */
package com.neusoft.snap.activities;

import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

/**
 *  保持session请求的回调
 */
class MainTabSessionCallback extends HttpResponseHandler {
    final MainTabActivity activity;
    MainTabSessionCallback(MainTabActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
    }
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);

    }
}
