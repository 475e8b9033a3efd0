/*
 * Bridge handler that cuts the page data up to its first "?" (data without one is used whole),
 * passes the rest to startUnionPay and then stores the callback.
 */
package com.neusoft.snap.activities;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class H5OpenWindowHandler implements BridgeHandler {
    final H5Activity activity;

    H5OpenWindowHandler(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        int index = data.indexOf("?");
        if (index != -1) {
            data = data.substring(index + 1, data.length());
        }
        this.activity.startUnionPay(data);
        this.activity.callBackFunction = function;
    }
}
