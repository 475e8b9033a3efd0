/*
 * Receives one page of chat history pushed for the current chat peer. getCookie and sendMessage
 * each build the same history topic from the peer id and the cursor "now". sendMessage acts only
 * on a message whose destination equals that topic: it sets voice state 1 on every returned item,
 * appends the items to the list, scrolls to the bottom and unsubscribes from the topic. sendText
 * does nothing.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天历史消息消息处理器（ImSender 实现）
 * 
 * 处理从服务器获取的聊天历史消息推送
 */
class ChatHistoryHandler implements ImSender {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity ChatActivity 引用
     */
    ChatHistoryHandler(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void sendText(String text) {
    }
    
    @Override
    public void sendMessage(ReceivedMessageBean message) {
        Map<String, String> map = new HashMap<>();
        map.put("id", activity.userId);
        map.put("cursor", "now");
        // The topic is rebuilt on each call from the activity's current userId, and it must equal
        // what getCookie returns or no history message is handled.
        String cookie = RandomStrings.buildTopic(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), map);
        if (message.getDestination().equals(cookie)) {
            try {
                ReceivedMessageBodyBean content = message.getData();
                for(ReceivedMessageBodyBean subContent : content.getDatas()) {
                    // A null message or fmfb in any item throws here, and the catch then drops the
                    // whole batch before anything is added to the list.
                    subContent.getMessage().getFmfb().setVoiceState(1);
                }

                List<ReceivedMessageBodyBean> data = content.getDatas();
                activity.messageAdapter.addMessages(data);
                activity.messageListView.setSelection(activity.messageListView.getCount() -1);
                // Unsubscribes with the same parameter map used to build the topic, so the
                // subscription ends after the first matching page is shown.
                activity.chatSession.unsubscribeTopicWithParams(Constant.Topic.MOBILE_CHAT_HISTORY, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public String getCookie() {
        Map<String, String> chatMSGMap = new HashMap<>();
        chatMSGMap.put("id", activity.userId);
        chatMSGMap.put("cursor", "now");
        return RandomStrings.buildTopic(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), chatMSGMap);
    }
}
