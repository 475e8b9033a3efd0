/*
 * Bridge handler for "getUserToken": stores the page's callback as the fragment's callBack and
 * passes it to LoginManager.fillThirdPartyLoginResult; the request data is ignored. Storing it
 * also makes it the target of later payment results.
 */
package com.neusoft.snap.fragments;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.LoginManager;

class TokenHandler implements BridgeHandler {

    final BridgeWebFragment fragment;

    TokenHandler(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        fragment.callBack = function;
        LoginManager.fillThirdPartyLoginResult(fragment.callBack);
    }
}
