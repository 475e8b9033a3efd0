/*
 * Receives group-change push messages for one group and turns them into messages on the
 * TeamBaseActivity's handler, each carrying a display text or the new name. getCookie returns the
 * change topic string plus the group id, and sendMessage acts only when a message's destination
 * equals that same string. A dissolved group, or removal of the current user, posts
 * MSG_GROUP_EXIT. Other member changes post a member-change message, and a name change posts
 * MSG_GROUP_NAME_CHANGE with the new name.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Message;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.R;

/**
 * 群组发生变更及消息通知
 *
 */
class GroupChangeListener implements ImSender {

    TeamBaseActivity activity;

    GroupChangeListener(TeamBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendText(String text) {
        // do nothing
    }

    @Override
    public void sendMessage(ReceivedMessageBean message) {
        UserProfileManager.getInstance().getPersonalInfo().getUserId();
        // The destination must match topic plus groupId exactly; messages for other groups fall
        // through without effect.
        if (message.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId)) {
            String type = message.getData().getType();
            String value = message.getData().getValue();
            if (type.equals("dissolved")) {
                String text = activity.getString(R.string.title_group_dissolved);
                Message msg = activity.handler.obtainMessage(TeamBaseActivity.TeamBaseHandler.MSG_GROUP_EXIT, text);
                activity.handler.sendMessage(msg);
            } else if (type.equals("user")) {
                // An empty value means the member change names no user, so it is reported as
                // MSG_MEMBER_CHANGE_3 rather than the per-user MSG_MEMBER_CHANGE_4.
                if (StringUtils.isEmpty(value)) {
                    String text = activity.getString(R.string.title_group_member_changed);
                    Message msg = activity.handler.obtainMessage(TeamBaseActivity.TeamBaseHandler.MSG_MEMBER_CHANGE_3, text);
                    activity.handler.sendMessage(msg);
                } else {
                    // When the named user is the current user, this client was removed from the
                    // group and gets the exit message, the same as for a dissolve.
                    if (ContactHelper.isCurrentUser(value)) {
                        String text = activity.getString(R.string.title_group_removed);
                        Message msg = activity.handler.obtainMessage(TeamBaseActivity.TeamBaseHandler.MSG_GROUP_EXIT, text);
                        activity.handler.sendMessage(msg);
                    } else {
                        String text = activity.getString(R.string.title_group_member_changed);
                        Message msg = activity.handler.obtainMessage(TeamBaseActivity.TeamBaseHandler.MSG_MEMBER_CHANGE_4, text);
                        activity.handler.sendMessage(msg);
                    }
                }
            } else if (type.equals("name")) {
                // A name change with an empty value is dropped; value must be non-null here, or
                // isEmpty throws.
                if (!value.isEmpty()) {
                    Message msg = activity.handler.obtainMessage(TeamBaseActivity.TeamBaseHandler.MSG_GROUP_NAME_CHANGE, value);
                    activity.handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId;
    }
}
