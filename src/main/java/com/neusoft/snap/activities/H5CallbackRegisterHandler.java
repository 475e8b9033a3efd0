/*
 * Bridge handler that keeps the page's callback on the activity, replacing any earlier one, and
 * hands that same callback to LoginManager to receive the third-party login result.
 */
package com.neusoft.snap.activities;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.LoginManager;

class H5CallbackRegisterHandler implements BridgeHandler {
    final H5Activity activity;

    H5CallbackRegisterHandler(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        this.activity.callBackFunction = function;
        LoginManager.fillThirdPartyLoginResult(this.activity.callBackFunction);
    }
}
