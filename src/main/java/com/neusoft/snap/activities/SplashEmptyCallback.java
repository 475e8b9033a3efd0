/*
 * No-op ImSendCallback for calls whose outcome is ignored; the constructor argument is not kept,
 * so null is accepted.
 */
package com.neusoft.snap.activities;

import com.neusoft.nmaf.im.ImSendCallback;

class SplashEmptyCallback implements ImSendCallback {
    SplashEmptyCallback(SplashInitCallback splashInitCallback) {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
