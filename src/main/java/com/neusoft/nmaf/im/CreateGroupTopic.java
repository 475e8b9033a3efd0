/*
 * Handles the socket reply to a group-creation request made by TalkGroupManager.createGroup, which
 * passes in the same request map it subscribed with. The topic string built from that map serves
 * as the cookie and as the destination a reply must match. A matching reply either reports the
 * server's error message or builds a result map, fires the success callback and appends the new
 * group to the local group cache through the manager.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.ui.event.UIEventManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 群组创建主题
 */
class CreateGroupTopic implements ImSender {
    /**
     * 群聊管理类
     */
    final TalkGroupManager manager;
    /**
     * 请求参数
     */
    final Map params;
    /**
     * 回调
     */
    final ImSendCallback callback;

    /**
     * 初始化一个新创建的 CreateGroupTopic 对象
     *
     * @param talkGroupManager 群聊管理类
     * @param headParams        请求参数
     * @param cb   回调
     */
    CreateGroupTopic(TalkGroupManager talkGroupManager, Map headParams, ImSendCallback cb) {
        manager = talkGroupManager;
        params = headParams;
        callback = cb;
    }

    /**
     * 返回Cookie
     *
     * @return Cookie
     */
    @Override
    public String getCookie() {
        // This is the same topic-plus-params string that sendMessage compares against each reply's
        // destination.
        return RandomStrings.buildTopic(Constant.Topic.CREATE_GROUP.getTopicStr(), this.params);
    }

    /**
     * 发送文本
     *
     * @param text 文本
     */
    @Override
    public void sendText(String text) {

    }

    /**
     * 发送消息
     *
     * @param message 消息
     */
    @Override
    public void sendMessage(ReceivedMessageBean message) {
        // Deregistration happens before the destination check, so a message that does not match
        // still ends this handler's registration.
        ChatSocketManager.getInstance().removeTopicCallback(this);

        String userIdParam = RandomStrings.buildTopic(Constant.Topic.CREATE_GROUP.getTopicStr(), this.params);
        if(message.getDestination().equals(userIdParam)) {
            // Only the code -1 counts as failure, so any other number, such as 0, takes the
            // success branch. A non-numeric code throws NumberFormatException out of this method.
            if(Integer.parseInt(message.getData().getCode()) == -1){
                String responseMsg = message.getData().getMsg();
                UIEventManager.getInstance().sendErrorCallBack(this.callback, -1, responseMsg);
            } else {
                Map values = new HashMap<String, Object>();
                // The creator id is taken from the signed-in user's local profile, not from the
                // reply.
                values.put("creatorId", UserProfileManager.getInstance().getPersonalInfo().getUserId().toString().trim());
                values.put("groupId", message.getData().getDiscussionGroupId().toString().trim());
                values.put("groupName", message.getData().getDiscussionGroupName().toString().trim());
                //发送成功的回调
                UIEventManager.getInstance().sendSuccessCallBack(this.callback, values);
                // This runs after the success callback, so the UI is notified before the new group
                // is appended to the cached list.
                manager.saveTalkGroup(message.getData());
            }
        }
    }
}
