/*
 * Bridge handler for "7ipr_weixin": keeps only the text after the first "?" (data with no "?" is
 * used whole), stores the callback, then passes the rest to startWeixinPay as JSON. The later pay
 * state reaches that callback through WeixinPayReceiver.
 */
package com.neusoft.snap.fragments;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class WeixinPayHandler implements BridgeHandler {

    final BridgeWebFragment fragment;

    WeixinPayHandler(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        int queryStart = data.indexOf("?");
        if (queryStart != -1) {
            data = data.substring(queryStart + 1, data.length());
        }
        // 错误时 startWeixinPay 会立即回调，需先设置回调
        fragment.callBack = function;
        fragment.startWeixinPay(data);
    }
}
