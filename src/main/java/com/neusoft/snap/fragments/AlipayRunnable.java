/*
 * Runs the Alipay PayTask off the main thread: payV2 is called with the fragment's activity and
 * the order string, and the returned result map is posted to the fragment's resultHandler.
 * ResultHandler then turns it into a reply to the stored JS callback.
 */
package com.neusoft.snap.fragments;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayRunnable implements Runnable {

    final BridgeWebFragment fragment;

    final String payInfo;

    AlipayRunnable(BridgeWebFragment fragment, String payInfo) {
        this.fragment = fragment;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(fragment.getActivity());
        Map<String, String> result = payTask.payV2(payInfo, true);

        Message msg = new Message();
        // 1 matches MSG_PAY_RESULT and the case that ResultHandler switches on.
        msg.what = 1;
        msg.obj = result;
        fragment.resultHandler.sendMessage(msg);
    }
}
