/*
 * Forwards the string that a JS bridge handler returns, unchanged, to
 * AccountSafetyActivity.parseTokenResponse, which parses it.
 */
package com.neusoft.snap.activities.account;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class JsBridgeCallback implements CallBackFunction {
    JsBridgeCallback(AccountSafetyActivity activity) {
        this.activity = activity;
    }
    final AccountSafetyActivity activity;
    @Override
    public void onCallBack(String data) {
        activity.parseTokenResponse(data);
    }
}
