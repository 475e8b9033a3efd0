/*
 * Handles the reply to the email-availability request sent when the email field loses focus. A
 * code of "-1" marks the email invalid, stores the server's message or the generic system error,
 * and shows it under the field.
 */
package com.neusoft.snap.activities.register;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class EmailCheckCallback extends HttpResponseHandler {

    final RegisterActivity activity;

    EmailCheckCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        if (response != null) {
            try {
                String code = response.getString("code");
                // Any other code leaves emailValid and the message as the format check in
                // checkEmail last set them.
                if ("-1".equalsIgnoreCase(code)) {
                    String msg = response.getString("msg");
                    if (msg != null && msg.length() > 0) {
                        activity.emailError = msg;
                    } else {
                        activity.emailError = activity.systemErrorText;
                    }
                    activity.emailValid = false;
                }
            } catch (JSONException e) {
                // Reached when the reply lacks "code" or, on the "-1" path, lacks "msg".
                activity.emailError = activity.systemErrorText;
            }

            if (!activity.emailValid) {
                activity.setEmailMsg(activity.emailError);
            }
        }
    }

    @Override
    public void onFinish() {
        // Finish and failure only defer to HttpResponseHandler, and the email flag is left
        // unchanged.
        super.onFinish();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
