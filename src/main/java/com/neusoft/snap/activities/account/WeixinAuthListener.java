/*
 * Receives the WeChat authorization outcome from the share SDK for LoginActivity. On completion
 * the returned data map goes to LoginManager's thirdPartyLogin together with the activity's login
 * listener. An error shows a failure toast and hides the progress, and a cancel only hides the
 * progress.
 */
package com.neusoft.snap.activities.account;

import android.widget.Toast;

import com.neusoft.nmaf.im.LoginManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Receives the WeChat authorization result and logs in with it ("thirdlogin").
 */
class WeixinAuthListener implements UMAuthListener {
    final LoginActivity activity;

    WeixinAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // The progress is left showing here, and the login listener receives the rest of the
        // outcome.
        LoginManager.getInstance().thirdPartyLogin(data, activity.createLoginListener());
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Toast.makeText(activity.getApplicationContext(), "微信登录失败", Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        activity.hideProgress();
    }
}
