/*
 * Bridge handler that keeps only the text after the first "?" in the page data, e.g. "pay?id=7"
 * becomes "id=7", passes it to runInBackground and then stores the callback.
 */
package com.neusoft.snap.activities;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class H5OpenUrlHandler implements BridgeHandler {
    final H5Activity activity;

    H5OpenUrlHandler(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        int index = data.indexOf("?");
        if (index != -1) {
            data = data.substring(index + 1, data.length());
        }
        this.activity.runInBackground(data);
        this.activity.callBackFunction = function;
    }
}
