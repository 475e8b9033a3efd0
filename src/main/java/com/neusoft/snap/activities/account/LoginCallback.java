package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.SplashInitCallback;
import com.neusoft.snap.utils.ToastUtil;

/**
 * Outcome of a log-in from the login screen: success goes on as after the splash log-in, failure
 * hides the progress, re-enables the button and shows the server's message.
 */
class LoginCallback implements ImSendCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        SplashInitCallback.enterMainTab(activity);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        activity.hideProgress();
        activity.findViewById(R.id.loginBtn).setEnabled(true);
        ToastUtil.showToast(activity, msg);
    }
}
