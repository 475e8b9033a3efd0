package com.neusoft.snap.huawei;

import android.content.Context;

import com.huawei.hms.support.api.push.PushReceiver;
import com.neusoft.snap.SnapApplication;

/**
 * Receives the HMS push token requested by HuaweiTokenThread and keeps it on the application.
 */
public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        ((SnapApplication) context.getApplicationContext()).huaweiToken = token;
    }
}
