/*
 * Sends one string over the client's webSocket off the caller's thread. A null message is skipped,
 * and a NotYetConnectedException is only printed, with no failure reported.
 */
package com.neusoft.nmaf.im;

import android.util.Log;

import java.nio.channels.NotYetConnectedException;

class SendMessageThread extends Thread {
  final ChatSocketManager client;
  final String message;

  SendMessageThread(ChatSocketManager client, String message) {
    this.client = client;
    this.message = message;
  }

  @Override
  public void run() {
    Log.d("im_msg_send", String.valueOf(this.message));

    try {
      if(this.message != null) {
        client.webSocket.send(message);
      }
    } catch (NotYetConnectedException e) {
      e.printStackTrace();
    }

  }
}
