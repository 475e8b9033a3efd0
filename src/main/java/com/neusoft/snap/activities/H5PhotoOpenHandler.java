/*
 * Bridge handler that calls the activity's photoOpen; the page data is ignored and the callback is
 * neither stored nor called, so the page gets no reply.
 */
package com.neusoft.snap.activities;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class H5PhotoOpenHandler implements BridgeHandler {
    final H5Activity activity;

    H5PhotoOpenHandler(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        this.activity.photoOpen();
    }
}
