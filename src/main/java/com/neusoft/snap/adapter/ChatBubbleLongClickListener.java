/*
 * Turns a long press on a chat message bubble into an app-wide UIChatMessageBubbleLongClick event
 * carrying the message stored under the view's tag_msg tag; a view with no tagged message
 * broadcasts nothing. It always returns true, which consumes the press so no normal click fires
 * afterwards.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;

class ChatBubbleLongClickListener implements View.OnLongClickListener {

  final ChatMessageAdapter adapter;

  ChatBubbleLongClickListener(ChatMessageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean onLongClick(View v) {

    ReceivedMessageBodyBean msg =
        (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);

    if (msg != null) {
      UIEvent evt = new UIEvent();
      evt.setType(UIEventType.UIChatMessageBubbleLongClick);
      evt.putData("message", msg);
      UIEventManager.getInstance().broadcast(evt);
    }

    return true;
  }

}
