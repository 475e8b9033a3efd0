/*
 * Forwards the errCode of the WeChat pay state broadcast, as a string, to the page callback last
 * stored on the activity.
 */
package com.neusoft.snap.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class H5WeixinPayReceiver extends BroadcastReceiver {
    final H5Activity activity;

    H5WeixinPayReceiver(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.allinfnt.integratedpayment.ACTION_WEIXINPAY_STATE_CHANGE")) {
            // -1 is used when the intent carries no errCode; with no stored callback the result is
            // dropped.
            int errCode = intent.getIntExtra("errCode", -1);
            if (activity.callBackFunction != null) {
                this.activity.callBackFunction.onCallBack(String.valueOf(errCode));
            }
        }
    }
}
