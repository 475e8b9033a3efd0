/*
 * Bridge handler for "openPhotoLibrary": ignores the data and the callback and calls photoOpen;
 * the picked and cropped image reaches the page later through its showImg function.
 */
package com.neusoft.snap.fragments;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class PhotoOpenHandler implements BridgeHandler {

    final BridgeWebFragment fragment;

    PhotoOpenHandler(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        fragment.photoOpen();
    }
}
