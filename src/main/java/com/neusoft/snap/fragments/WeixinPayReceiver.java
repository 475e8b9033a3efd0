/*
 * Receives the pay-state broadcast that BridgeWebFragment registers for, and sends its errCode to
 * the fragment's stored callback as text.
 */
package com.neusoft.snap.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeixinPayReceiver extends BroadcastReceiver {

    final BridgeWebFragment fragment;

    WeixinPayReceiver(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.allinfnt.integratedpayment.ACTION_WEIXINPAY_STATE_CHANGE")) {

            // A broadcast without errCode reports -1, and a code of 0 is sent as "0"; with no
            // callback stored, the broadcast is dropped.
            int errCode = intent.getIntExtra("errCode", -1);

            if (fragment.callBack != null) {
                fragment.callBack.onCallBack(String.valueOf(errCode));
            }
        }
    }
}
