/*
 * When run as a task, subscribes to the group chat end topic for this group with a new
 * GroupChatEndListener, then detaches the chat's message and status listeners from the client.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;

import java.util.ArrayList;
import java.util.List;

class GroupChatEndSubscriber implements Runnable {
    final TalkGroupChatActivity activity;

    GroupChatEndSubscriber(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public void run() {
        // The subscribe call takes its parameters as a list; here the list holds only the group
        // id.
        List<String> params = new ArrayList<>();
        params.add(activity.groupId);
        activity.imClient.subscribeAllWithCallback(Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr(), params, new GroupChatEndListener(this));
        activity.imClient.removeTopicCallback(activity.chatMsgListener);
        activity.imClient.removeTopicCallback(activity.chatStatusListener);
    }
}
