/*
 * Writes a request's outcome into the adapter's shared fields. On success, result.status goes to
 * pendingValue and code goes to result; on failure, result becomes "-1".
 */
package com.neusoft.snap.adapter;

import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class StatusResponseHandler extends HttpResponseHandler {
    final FansListAdapter adapter;

    StatusResponseHandler(FansListAdapter adapter) {this.adapter = adapter;}

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            // A missing "result" object skips both assignments, so both fields keep their earlier
            // values; if only "code" is missing, pendingValue has already been updated.
            JSONObject resultData = response.getJSONObject("result");
            adapter.pendingValue = resultData.getString("status");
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
