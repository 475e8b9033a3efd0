/*
 * Starts WeChat authorization for binding. It shows a blocking progress, removes any existing
 * WeChat authorization, then asks for platform info with the activity's authListener, which
 * receives the uid.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WechatBindClickListener implements View.OnClickListener {
    WechatBindClickListener(AccountSafetyActivity activity) {
        this.activity = activity;
    }
    
    final AccountSafetyActivity activity;
    @Override
    public void onClick(View v) {
        activity.showBlockingProgress();
        UMShareAPI api = UMShareAPI.get(activity);
        if(api.isAuthorize(activity, SHARE_MEDIA.WEIXIN)){
            api.deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
        }
        api.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, activity.authListener);
    }
}
