package com.neusoft.snap.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.SplashActivity;

/**
 * Connection results of the HMS client. Once connected the push token is fetched and the splash
 * goes on; if HMS cannot be used the app falls back to the non-Huawei push path.
 */
public class HuaWeiApiCallbacks implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    final SnapApplication application;

    Activity activity;

    public HuaWeiApiCallbacks(SnapApplication application) {
        this.application = application;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        application.fetchHuaweiToken();
        continueSplash(SplashActivity.MSG_CONTINUE);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        application.connectHuaweiClient();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        application.initialized = false;
        continueSplash(SplashActivity.MSG_PREPARE_THEN_CONTINUE);
    }

    // No HMS error resolution is started, so no result is awaited here.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void continueSplash(int msg) {
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).sendMessageNow(msg);
        }
    }
}
