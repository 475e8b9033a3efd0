/*
 * Runs an Alipay payment for the given order string and posts the SDK's result map to the
 * activity's handler as message what = 1.
 */
package com.neusoft.snap.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class H5AlipayRunnable implements Runnable {
    final H5Activity activity;

    final String payOrder;

    H5AlipayRunnable(H5Activity activity, String payOrder) {
        this.activity = activity;
        this.payOrder = payOrder;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(this.activity.getActivity());
        // payV2 blocks until the payment flow returns; the true flag asks the SDK to show its own
        // loading indicator.
        Map<String, String> result = alipay.payV2(this.payOrder, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this.activity.handler.sendMessage(msg);
    }
}
