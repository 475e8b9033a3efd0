package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

/**
 * Authorize reply: code "0" hands the redirect URL and the account back to the calling app. A
 * refusal of the session-only request is retried once with the account; a second refusal fails.
 */
class OauthResultCallback extends HttpResponseHandler {
    final OauthActivity activity;

    OauthResultCallback(OauthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if ("0".equals(response.optString("code")) && result != null) {
            activity.resultData = result.optString("redirectUrl");
            Intent data = new Intent();
            data.putExtra("redirectUrl", activity.resultData);
            data.putExtra("username", activity.username);
            data.putExtra("password", activity.password);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (activity.isNoOauth) {
            activity.isNoOauth = false;
            activity.requestOauth(activity, activity.resultText, activity.username, activity.password);
        } else {
            onFailure(null, null);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
    }
}
