/*
 * Bridge handler for "7ipr_unpay": drops everything up to the first "?", so "pay?tn=1" becomes
 * "tn=1", and starts UnionPay with the rest. It stores the callback that onActivityResult answers
 * with the "pay_result" extra.
 */
package com.neusoft.snap.fragments;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class UnionPayHandler implements BridgeHandler {

    final BridgeWebFragment fragment;

    UnionPayHandler(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        int queryStart = data.indexOf("?");
        if (queryStart != -1) {
            data = data.substring(queryStart + 1, data.length());
        }
        fragment.startUnionPay(data);
        fragment.callBack = function;
    }
}
