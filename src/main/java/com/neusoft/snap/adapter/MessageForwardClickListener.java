/*
 * On click, opens the contact detail screen for the message's sender with the close button hidden.
 * In a chat whose type is "user", sending a message from that screen is turned off.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

class MessageForwardClickListener implements View.OnClickListener {

  final ChatMessageAdapter adapter;

  final ReceivedMessageBodyBean bean;

  MessageForwardClickListener(ChatMessageAdapter adapter, ReceivedMessageBodyBean bean) {
    this.adapter = adapter;
    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
    args.setShowBtnClose(false);
    args.setUserId(bean.getSender());
    if (adapter.chatType.equals("user")) {
      args.setCanSendMsg(false);
    }
    ContactHelper.openContactDetail(adapter.context, args, 5);
  }

}
