/*
 * Second step of doRegist, handling the id-check reply. Code "0" confirms the email and
 * revalidates name and password, and any other code marks the email invalid with the server's
 * message. submitRegister then either posts the registration or shows the first failing check.
 */
package com.neusoft.snap.activities.register;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCheckCallback extends HttpResponseHandler {
    final RegisterActivity activity;

    RegisterCheckCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        if (response != null) {
            try {
                String code = response.getString("code");
                // 邮箱可用
                if ("0".equalsIgnoreCase(code)) {
                    // doRegist already set the name and password flags to true, and these checks
                    // replace them with real results.
                    activity.emailValid = true;

                    // 姓名校验
                    String nameValue = activity.nameEdit.getText().toString();
                    activity.checkName(nameValue);

                    // 密码校验
                    String passValue = activity.passwordEdit.getText().toString();
                    activity.checkPassword(passValue);
                } else { // 邮箱不可用
                    // When there is no message, the previous emailError stays and submitRegister
                    // shows that.
                    String msg = response.getString("msg");
                    if (msg != null && msg.length() > 0) {
                        activity.emailError = msg;
                    }
                    activity.emailValid = false;
                }
            } catch (JSONException e) {
                activity.emailValid = false;
                activity.emailError = activity.systemErrorText;
            }
        }

        // Runs after every success reply, including a null one; in that case the flags set by
        // doRegist remain.
        activity.submitRegister();

    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // On failure only the button comes back, and no message is shown.
        activity.findViewById(R.id.registBtn).setEnabled(true);
    }
}
