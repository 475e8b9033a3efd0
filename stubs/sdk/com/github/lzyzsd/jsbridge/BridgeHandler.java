// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by Maven Central): see BridgeWebView.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
