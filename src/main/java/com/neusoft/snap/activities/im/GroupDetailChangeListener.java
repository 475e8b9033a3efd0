/*
 * Turns group-change pushes for the group detail screen into GroupHandler messages. A dissolved
 * group, or the current user's removal, posts MSG_UPDATE_NOTIFY with a notice string. Another
 * member's removal posts MSG_REMOVE_MEMBER with that user id, a "user" change with an empty value
 * posts MSG_RELOAD_MEMBERS, and a non-empty name posts MSG_SET_NAME. Only pushes whose destination
 * equals the change topic plus the group id are acted on.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.snap.R;

class GroupDetailChangeListener implements ImSender {
    final TalkGroupDetailInfoActivity activity;

    GroupDetailChangeListener(TalkGroupDetailInfoActivity talkGroupDetailInfoActivity) {
        activity = talkGroupDetailInfoActivity;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.getGroupId();
    }

    @Override
    public void sendText(String message) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean msg) {
        final String currentUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();

        if (msg.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId)) {
            String type = msg.getData().getType();

            String value = msg.getData().getValue();
            if (type.equals("dissolved")) {
                final String groupDissolvedMessage = activity.getString(R.string.title_group_dissolved);
                Message groupDissolvedMsg = activity.handler.obtainMessage(TalkGroupDetailInfoActivity.GroupHandler.MSG_UPDATE_NOTIFY, groupDissolvedMessage);
                activity.handler.sendMessage(groupDissolvedMsg);
            } else if (type.equals("user")) {
                // An empty value names no single user, so the whole member list is reloaded rather
                // than one member being removed.
                if (StringUtils.isEmpty(value)) {
                    activity.handler.sendEmptyMessage(TalkGroupDetailInfoActivity.GroupHandler.MSG_RELOAD_MEMBERS);
                } else if (ContactHelper.isCurrentUser(value)) {
                    final String groupRemovedMessage = activity.getString(R.string.title_group_removed);
                    Message groupRemovedMsg = activity.handler.obtainMessage(TalkGroupDetailInfoActivity.GroupHandler.MSG_UPDATE_NOTIFY, groupRemovedMessage);
                    activity.handler.sendMessage(groupRemovedMsg);
                } else {
                    Message removeMemberMsg = activity.handler.obtainMessage(TalkGroupDetailInfoActivity.GroupHandler.MSG_REMOVE_MEMBER, value);
                    activity.handler.sendMessage(removeMemberMsg);
                }
            } else if (type.equals("name")) {
                // An empty name is dropped, so the name is never set to blank.
                if (!value.isEmpty()) {
                    Message nameChangeMsg = activity.handler.obtainMessage(TalkGroupDetailInfoActivity.GroupHandler.MSG_SET_NAME, value);
                    activity.handler.sendMessage(nameChangeMsg);
                }
            }
        }
    }

}
