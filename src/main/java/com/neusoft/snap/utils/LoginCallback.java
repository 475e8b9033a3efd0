/*
 * Handles the reply to AuthManager.requestAuth. On code "0" it fills the shared params map with
 * redirectUrl, username and password and launches the target app through
 * AppForegroundUtils.launchApp. On any other code it clears anonymous and sends the request again.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class LoginCallback extends HttpResponseHandler {
    final AuthManager manager;
    final Map params;
    final Context context;

    LoginCallback(AuthManager authManager, Map params, Context context) {
        manager = authManager;
        this.params = params;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseBody) {
        super.onSuccess(statusCode, responseBody);
        try {
            // resultCode is updated before branching, so the manager always reflects the latest
            // reply.
            manager.resultCode = responseBody.getString("code");
            if ("0".equals(manager.resultCode)) {
                JSONObject result = responseBody
                        .getJSONObject("result");
                manager.redirectUrl = result.getString("redirectUrl");
                params.put("redirectUrl", manager.redirectUrl);
                params.put("username", manager.username);
                params.put("password", manager.password);
                AppForegroundUtils.launchApp(context, manager.targetApp, params);
            } else {
                // Each reply other than "0" triggers another requestAuth with anonymous false, so
                // the credentials are sent on the retry. This repeats for as long as the replies
                // stay other than "0".
                manager.anonymous = false;
                manager.requestAuth(context, manager.authUrl, manager.username, manager.password);
            }
        } catch (JSONException e) {
            // A reply that lacks code, result or redirectUrl ends the flow here without a toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error,
                     String content) {
        Toast.makeText(context, "授权失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
    }
}
