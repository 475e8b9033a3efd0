/*
 * Receives one page of system work-message history over the chat socket for
 * SystemWorkMsgChatActivity. Its cookie is the history topic built from the request params. When a
 * reply arrives, it hides the progress, drops its own subscription, sorts the page newest first,
 * marks each item as a user message and appends it to the activity's list. It then always posts
 * MSG_LOAD_DONE, even when handling the reply fails.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SystemWorkHistoryCallback implements ImSender {
    final SystemWorkMsgChatActivity activity;
    final Map params;

    SystemWorkHistoryCallback(SystemWorkMsgChatActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    public String getCookie() {
        // The same params object is used here and when unsubscribing below, so both refer to the
        // same topic.
        return RandomStrings.buildTopic(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), this.params);
    }

    public void sendText(String text) {
    }

    public void sendMessage(ReceivedMessageBean message) {
        try {
            this.activity.hideProgress();
            // Removing the callback first keeps a later reply on this topic from reaching this
            // finished request.
            ChatSocketManager.getInstance().removeTopicCallback(this);
            // Unsubscribed as well, so that a refresh with the same cursor subscribes, and is answered, again.
            ChatSocketManager.getInstance().unsubscribeTopicWithParams(Constant.Topic.MOBILE_CHAT_HISTORY, this.params);
            List datas = message.getData().getDatas();
            Collections.sort(datas, new MessageTimeComparator(this));
            Iterator iterator = datas.iterator();

            while (iterator.hasNext()) {
                ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) iterator.next();
                bean.setType("user");
                bean.setAvatar("2130838868");
                // Items are appended after any already in messageList, so the handler of
                // MSG_LOAD_DONE sees the old and new messages together.
                this.activity.messageList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent outside the try, so the activity's handler hears MSG_LOAD_DONE even when nothing
        // was added.
        this.activity.handler.sendEmptyMessage(SystemWorkMsgChatActivity.MSG_LOAD_DONE);
    }
}
