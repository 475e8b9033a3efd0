/*
 * Copies the "code" string from a successful JSON reply into the feed adapter's result field, or
 * sets "-1" on failure; a reply without "code" prints a stack trace and leaves result unchanged.
 */
package com.neusoft.snap.adapter;

import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class SupportResponseHandler extends HttpResponseHandler {
    final FeedListAdapter2 adapter;

    SupportResponseHandler(FeedListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            adapter.result = response.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        adapter.result = "-1";
    }
}
