/*
 * Handles the reply to the registration request. It re-enables the register button, and on code
 * "0" shows a confirm dialog whose confirmation logs in with the new account. For any other code
 * it shows the server's message, or a generic error, in a tip dialog.
 */
package com.neusoft.snap.activities.register;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback extends HttpResponseHandler {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // doRegist disabled the button. It is re-enabled on every success reply, including a null
        // one, and also on failure.
        activity.findViewById(R.id.registBtn).setEnabled(true);
        if (response != null) {
            try {
                String code = response.getString("code");

                if ("0".equalsIgnoreCase(code)) {
                    String msg = JsonUtils.getString(response, "msg");
                    activity.showConfirmDialog(msg);
                } else {
                    // getString throws when "msg" is absent, so the catch below then shows the
                    // generic message.
                    String msg = response.getString("msg");
                    if (msg != null && msg.length() > 0) {
                        activity.showTipDialog(msg);
                    } else {
                        activity.showTipDialog("注册出错，请稍后再试。");
                    }
                }
            } catch (JSONException e) {

                activity.showTipDialog("注册出错，请稍后再试。");
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // On failure no dialog is shown; the user can only tap the button again.
        activity.findViewById(R.id.registBtn).setEnabled(true);
    }
}
