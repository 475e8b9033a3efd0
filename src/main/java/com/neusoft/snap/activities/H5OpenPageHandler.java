package com.neusoft.snap.activities;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class H5OpenPageHandler implements BridgeHandler {
    final H5Activity activity;

    H5OpenPageHandler(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Same query extraction: "x?k=v" passes "k=v", and a string with no '?' goes through
        // whole.
        int index = data.indexOf("?");
        if (index != -1) {
            data = data.substring(index + 1, data.length());
        }
        // startWeixinPay answers at once on an error, so the callback is stored first.
        this.activity.callBackFunction = function;
        this.activity.startWeixinPay(data);
    }
}
