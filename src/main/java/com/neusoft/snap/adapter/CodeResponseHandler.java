/*
 * Stores an HTTP request's outcome in the adapter's shared result field: the response's "code"
 * string on success, or "-1" on failure.
 */
package com.neusoft.snap.adapter;

import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class CodeResponseHandler extends HttpResponseHandler {
    final FansListAdapter adapter;

    CodeResponseHandler(FansListAdapter adapter) {this.adapter = adapter;}

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            adapter.result = response.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(Throwable error, String content) {
        adapter.result = "-1";
    }
}
