/*
 * Turns group-change pushes for the open group chat into uiHandler messages. A dissolved group, or
 * the removal of the current user, posts what 6 with a notice string, and a non-empty new name
 * posts what 5. GroupChatMessageHandler handles 6 with onGroupUnavailable and 5 with setGroupName,
 * so the activity is only changed from that handler.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.snap.R;

/**
 * 群信息变更
 */
class GroupChangeListener implements ImSender {

    final TalkGroupChatActivity activity;

    GroupChangeListener(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId;
    }

    @Override
    public void sendText(String message) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean msg) {
        // Pushes for other groups are dropped, because the destination must equal this exact
        // topic-plus-id string, the same string getCookie returns.
        if (msg.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId)) {
            String type = msg.getData().getType();

            String value = msg.getData().getValue();
            if (type.equals("dissolved")) {
                String groupDissolvedMessage = activity.getString(R.string.title_group_dissolved);
                Message groupDissolvedMsg = activity.uiHandler.obtainMessage(6, groupDissolvedMessage);
                activity.uiHandler.sendMessage(groupDissolvedMsg);
            } else if (type.equals("user")) {
                // A "user" change about someone else is ignored here; only the current user's own
                // removal closes the chat.
                if (!value.isEmpty() && value.equals(activity.currentUserId)) {
                    String groupDissolvedMessage = activity.getString(R.string.title_group_removed);
                    Message groupRemovedMsg = activity.uiHandler.obtainMessage(6, groupDissolvedMessage);
                    activity.uiHandler.sendMessage(groupRemovedMsg);
                }
            } else if (type.equals("name")) {
                if (!value.isEmpty()) {
                    Message nameChangeMsg = new Message();
                    nameChangeMsg.what = 5;
                    nameChangeMsg.obj = value;
                    activity.uiHandler.sendMessage(nameChangeMsg);
                }
            }
        }
    }

}
