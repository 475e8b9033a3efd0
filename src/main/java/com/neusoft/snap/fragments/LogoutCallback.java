/*
 * Completion callback for LoginManager.logout: success and failure both run
 * BridgeWebFragment.logout, so local data is cleared and the app restarts whatever the outcome.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.ImSendCallback;

class LogoutCallback implements ImSendCallback {

    final LogoutHandler handler;

    LogoutCallback(LogoutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object data) {
        handler.fragment.logout();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        handler.fragment.logout();
    }
}
