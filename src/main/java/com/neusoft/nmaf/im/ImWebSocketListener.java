/*
 * Forwards socket client events to ChatSocketManager. Each text frame goes to handleFrame, and an
 * exception there is logged so the listener keeps receiving. On error or close it clears the
 * connecting flag, tells every registered ImStateListener and cancels the heartbeat timer. An
 * error also fails all cached pending messages, while a close hands off to
 * ImHelper.handleDisconnect(false), which may start a reconnect.
 */
package com.neusoft.nmaf.im;

import android.util.Log;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.Iterator;

class ImWebSocketListener implements ImSocketClient.SocketListener {
  final ChatSocketManager client;

  ImWebSocketListener(ChatSocketManager client) {
    this.client = client;
  }

  @Override
  public void onOpen() {
    System.out.println("open");
  }

  @Override
  public void onMessage(String message) {
    try {
      this.client.handleFrame(message);
    } catch (Exception e) {
      Log.e("error", "处理消息出现异常" + e);
      e.printStackTrace();
    }

  }

  @Override
  public void onError(Exception error) {
    Log.e("error", "websocket连接异常" + error.getMessage());
    error.printStackTrace();
    ImHelper.setImConnecting(false);
    Iterator iterator = this.client.listeners.iterator();

    while (iterator.hasNext()) {
      ImStateListener listener = (ImStateListener) iterator.next();
      listener.onError(error);
    }

    iterator = this.client.getMessageCache().values().iterator();

    // Pending messages can no longer be sent; report each as failed
    while (iterator.hasNext()) {
      ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) iterator.next();
      this.client.notifySendFailure(message,
        "发送消息失败，请检查网络连接");
    }

    // Emptied after the loop so that each pending message is reported once.
    this.client.getMessageCache().clear();
    this.client.cancelHeartBeatTimer();
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    Log.e("snap_im_provider", "WebsocketClientCreater.onClose()=> websocket close! code=" + code + " reason" + reason);
    // Cleared before handleDisconnect because isDoRetryConn refuses to retry while the connecting
    // flag is set.
    com.neusoft.nmaf.im.ImHelper.setImConnecting(false);
    ImHelper.handleDisconnect(false);

    for (Iterator iterator = this.client.listeners.iterator(); iterator.hasNext(); ) {
      ImStateListener cb = (ImStateListener) iterator.next();
      cb.onClose(code, reason, remote);
    }

    this.client.cancelHeartBeatTimer();
  }
}
