/*
 * Handles the reply to start's request when the target is the pan app, with the same logic as
 * InitialAuthCallback. Code "-2" stores result.redirectUrl as the manager's authUrl and calls
 * requestAuth, other codes stop there, and a transport failure shows a long toast.
 */
package com.neusoft.snap.utils;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RetryAuthCallback extends HttpResponseHandler {
    final AuthManager manager;

    RetryAuthCallback(AuthManager authManager) {
        manager = authManager;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseBody) {
        super.onSuccess(statusCode, responseBody);
        try {
            // The code is recorded on the manager whether or not it is "-2".
            manager.resultCode = responseBody.getString("code");
            if ("-2".equals(manager.resultCode)) {
                JSONObject resultObj = responseBody
                        .getJSONObject("result");
                manager.authUrl = resultObj
                        .getString("redirectUrl");
                manager.requestAuth(manager.context, manager.authUrl, manager.username, manager.password);
            }
        } catch (JSONException e) {
            // Missing fields in the reply are only logged, and no request or toast follows.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error,
                     String content) {
        Toast.makeText(manager.context, "授权失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
    }
}
