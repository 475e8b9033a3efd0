/*
 * Click handler for the send-failure icon in the chat message list. It reads the message stored on
 * the clicked view under the tag_msg key and broadcasts a UIChatMessageFailIconClick event that
 * carries it, so event subscribers decide what happens next.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;

/***
 * 发送失败图标的监听
 */
class ChatFailIconClickListener implements View.OnClickListener {
    final ChatMessageAdapter outerAdapter;

    ChatFailIconClickListener(ChatMessageAdapter adapter) {
        outerAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReceivedMessageBodyBean messageVO = (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
        // A view with no tagged message does nothing, so no event with an empty payload is sent.
        if (messageVO != null) {
            UIEvent evt = new UIEvent();
            evt.setType(UIEventType.UIChatMessageFailIconClick);
            evt.putData("message", messageVO);
            UIEventManager.getInstance().broadcast(evt);
        }
    }
}
