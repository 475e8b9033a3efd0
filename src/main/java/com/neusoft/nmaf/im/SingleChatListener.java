/*
 * Callback for one-to-one chat with one user, registered by ImHelper.subscribeChat; its cookie is
 * the single chat topic plus the user id.
 */
package com.neusoft.nmaf.im;

import android.util.Log;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

final class SingleChatListener  implements ImSender {
  final String userId;
  final ChatSocketManager client;

  SingleChatListener(String userId, ChatSocketManager client) {
      this.userId = userId;
      this.client = client;
    }

  @Override
  public String getCookie() {
    Log.d("Chat-Single", "单人莱特unsub////");
    return Constant.Topic.MOBILE_CHAT_START.getTopicStr() + this.userId;
  }

  @Override
  public void sendText(String to) {
  }

  @Override
  public void sendMessage(ReceivedMessageBean message) {
    Log.d("单人聊天", "Starting...");
    Log.e("wm_tag", "Start chat");
    // A message addressed to this user's chat topic removes that topic from the client; any other
    // destination does nothing.
    if(message.getDestination().equals(Constant.Topic.MOBILE_CHAT_START.getTopicStr() + this.userId)) {
      this.client.removeTopicWithSuffix(Constant.Topic.MOBILE_CHAT_START, this.userId);
    }

  }
}
