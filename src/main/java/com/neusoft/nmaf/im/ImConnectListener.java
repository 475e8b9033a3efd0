/*
 * One-shot socket listener that LoginManager.onImConnected registers before opening the IM socket.
 * The first event of any kind makes it unregister itself: a message finishes the login by
 * uploading the device id and calling handleLoginResponse with the saved data, while an error or a
 * close reports failure code -1 to the caller's callback.
 */
package com.neusoft.nmaf.im;

import android.util.Log;

import com.neusoft.nmaf.im.ui.event.UIEventManager;

class ImConnectListener implements ImStateListener {
    final LoginManager loginManager;
    final ImSendCallback callback;
    final Object data;

    ImConnectListener(LoginManager loginManager, ImSendCallback callback, Object data) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onMessage(String message) {
        // Removing itself first keeps later socket messages from running the login completion a
        // second time.
        ChatSocketManager.getInstance().removeListener(this);
        LoginManager.uploadCurrentDeviceId();

        loginManager.handleLoginResponse(callback, data);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("wm_websocket", ex.toString());
        ChatSocketManager.getInstance().removeListener(this);
        UIEventManager.getInstance().sendErrorCallBack(callback, -1, "IM长连接建立失败");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        ChatSocketManager.getInstance().removeListener(this);
        UIEventManager.getInstance().sendErrorCallBack(callback, -1, "IM长连接建立失败");
    }
}
