// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): see BridgeWebView.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
