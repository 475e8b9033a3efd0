/*
 * Completion callback for the logout started by InitBridgeHandler. Success and failure both reset
 * the app data, so a failed logout still leads to the reset.
 */
package com.neusoft.snap.activities.register;

import com.neusoft.nmaf.im.ImSendCallback;

class InitCallback implements ImSendCallback {
    final InitBridgeHandler handler;

    InitCallback(InitBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        handler.activity.resetAppData();
    }

    @Override
    public void onFailure(int code, String msg) {
        handler.activity.resetAppData();
    }

}
