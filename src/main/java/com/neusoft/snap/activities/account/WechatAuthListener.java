/*
 * Receives the WeChat platform-info result requested by WechatBindClickListener. On completion it
 * sends a "binding" request for the returned uid. On error it shows a fixed failure toast, and on
 * error or cancel it hides the progress. After completion, hiding the progress is left to the
 * binding request's callback.
 */
package com.neusoft.snap.activities.account;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class WechatAuthListener implements UMAuthListener {
    WechatAuthListener(AccountSafetyActivity activity) {
        this.activity = activity;
    }
    final AccountSafetyActivity activity;
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map < String, String> data) {
        // A missing uid key yields null, which is still sent as the uid.
        activity.requestThirdPartyBinding(data.get("uid"), "binding");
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
