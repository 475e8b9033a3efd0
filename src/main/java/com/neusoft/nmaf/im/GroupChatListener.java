/*
 * Subscription callback for one group: its cookie is the group chat topic plus the group id, and
 * neither send method does anything.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

final class GroupChatListener implements ImSender {
  final String groupId;

  GroupChatListener(String groupId) {
    this.groupId = groupId;
  }

  @Override
  public String getCookie() {
    return Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr() + this.groupId;
  }

  @Override
  public void sendText(String to) {
  }

  @Override
  public void sendMessage(ReceivedMessageBean message) {
  }
}
