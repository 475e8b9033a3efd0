/*
 * Finishes the bridge's data-init request. Whether the IM logout succeeds or fails, the fragment's
 * logout runs, and the error code and message are ignored.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.ImSendCallback;

class DataInitCallback implements ImSendCallback {
    final InitDataHandler handler;
    DataInitCallback(InitDataHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object object) {
        handler.fragment.logout();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        handler.fragment.logout();
    }
}
