/*
 * Dispatches messages for H5Activity on this handler's looper. For what 1, msg.obj must be a Map,
 * or the cast throws ClassCastException; it is wrapped in a PayResult, and that result's toString
 * goes to hostActivity.callBackFunction. For what 2, msg.obj is shown in a short toast. Any other
 * value is ignored.
 */
package com.neusoft.snap.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

/**
 *  Handler(消息处理)
 */
class H5ActivityHandler extends Handler{

    final H5Activity hostActivity;

    H5ActivityHandler(H5Activity host) {
        this.hostActivity = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                H5Activity.PayResult p2 = hostActivity.new PayResult((Map<String, String>) msg.obj);
                String p2Result = p2.toString();
                //回调js方法到前端
                hostActivity.callBackFunction.onCallBack(p2Result);
                break;
            }
            case 2: {
                Toast.makeText(hostActivity.getActivity(), "检查结果为：" + msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
