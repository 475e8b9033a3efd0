/*
 * Answers the page's request for the third-party login result. It returns, as a string, the result
 * held on the current personal info in UserProfileManager. The incoming data is ignored.
 */
package com.neusoft.snap.fragments;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.UserProfileManager;

class ThirdPartyResultHandler implements BridgeHandler {
    final WebViewFragment fragment;
    ThirdPartyResultHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack(UserProfileManager.getInstance().getPersonalInfo().getThirdPartyLoginResult().toString());
    }
}
