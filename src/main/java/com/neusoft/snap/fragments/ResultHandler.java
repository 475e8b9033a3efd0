/*
 * Handles messages posted to BridgeWebFragment.resultHandler. What 1 carries the Alipay result map
 * from AlipayRunnable, which is wrapped in PayResult so its resultStatus can be sent to the
 * fragment's stored callback. What 2 shows msg.obj in a toast, and other codes are ignored.
 */
package com.neusoft.snap.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

class ResultHandler extends Handler {

    final BridgeWebFragment fragment;

    ResultHandler(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // msg.obj is the Map<String, String> that AlipayRunnable posted, hence the unchecked
            // cast; fragment.new is needed because PayResult is an inner class.
            case 1:
                // 支付宝支付结果
                @SuppressWarnings("unchecked")
                BridgeWebFragment.PayResult payResult = fragment.new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();

                // Both branches send the raw resultStatus to the page; a missing callback skips
                // only the reply.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT).show();
                    if (fragment.callBack != null) {
                        fragment.callBack.onCallBack(resultStatus);
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT).show();
                    if (fragment.callBack != null) {
                        fragment.callBack.onCallBack(resultStatus);
                    }
                }
                break;
            case 2:
                Toast.makeText(fragment.getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
