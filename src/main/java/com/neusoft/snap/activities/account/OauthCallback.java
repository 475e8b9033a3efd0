package com.neusoft.snap.activities.account;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

/**
 * First hop of the companion app's sign-on: code "-2" names the authorize URL, which is then
 * requested with the account.
 */
class OauthCallback extends HttpResponseHandler {
    final OauthActivity activity;

    OauthCallback(OauthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        if ("-2".equals(response.optString("code"))) {
            JSONObject result = response.optJSONObject("result");
            activity.resultText = result == null ? null : result.optString("redirectUrl");
            activity.requestOauth(activity, activity.resultText, activity.username, activity.password);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
    }
}
