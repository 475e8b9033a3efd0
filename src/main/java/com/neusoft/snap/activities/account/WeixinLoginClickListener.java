package com.neusoft.snap.activities.account;

import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Starts WeChat authorization for logging in under a blocking progress; the result goes to the
 * activity's authListener.
 */
class WeixinLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    WeixinLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBlockingProgress();
        UMShareAPI api = UMShareAPI.get(activity);
        if (api.isAuthorize(activity, SHARE_MEDIA.WEIXIN)) {
            api.deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
        }
        api.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, activity.authListener);
    }
}
