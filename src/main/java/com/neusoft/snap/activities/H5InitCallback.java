/*
 * Logout callback that calls the activity's logout on success and on failure alike, so the local
 * logout runs whatever the server answers.
 */
package com.neusoft.snap.activities;

import com.neusoft.nmaf.im.ImSendCallback;

class H5InitCallback implements ImSendCallback {
    final H5InitBridgeHandler handler;

    H5InitCallback(H5InitBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        handler.activity.logout();
    }

    @Override
    public void onFailure(int code, String message) {
        handler.activity.logout();
    }
}
