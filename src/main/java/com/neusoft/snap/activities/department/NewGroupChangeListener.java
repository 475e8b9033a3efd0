/*
 * Turns group-change IM messages into notice texts for NewOrgMemberListActivity and posts them to
 * its handler. Both getCookie and the destination check in sendMessage use the
 * RECEIVE_GROUP_CHANGE topic followed by the activity's currentUserId, so messages sent anywhere
 * else are ignored.
 */
package com.neusoft.snap.activities.department;

import android.os.Message;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;

class NewGroupChangeListener implements ImSender {
    final NewOrgMemberListActivity activity;

    NewGroupChangeListener(NewOrgMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + this.activity.currentUserId;
    }

    @Override
    public void sendText(String text) {
    }

    @Override
    public void sendMessage(ReceivedMessageBean receivedMessageBean) {
        UserProfileManager.getInstance().getPersonalInfo().getUserId();
        if (receivedMessageBean.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + this.activity.currentUserId)) {
            Message message;
            String type = receivedMessageBean.getData().getType();
            String value = receivedMessageBean.getData().getValue();
            // On "dissolved" the dissolved-group text is posted with what set to
            // SelectMembersIntents.selectLimit, and nothing further runs.
            if (type.equals("dissolved")) {
                String text = this.activity.getString(R.string.title_group_dissolved);
                message = this.activity.handler.obtainMessage(SelectMembersIntents.selectLimit, text);
                this.activity.handler.sendMessage(message);
                return;
            }
            if (type.equals("user")) {
                // A blank value selects the member-changed text, a value naming the current user
                // selects the removed-from-group text, and every other value selects
                // member-changed. Whichever text is chosen is posted with the same what code as a
                // dissolved group.
                value = StringUtils.isBlank(value) ? this.activity.getString(R.string.title_group_member_changed) : ContactHelper.isCurrentUser(value) ? this.activity.getString(R.string.title_group_removed) : this.activity.getString(R.string.title_group_member_changed);
                message = this.activity.handler.obtainMessage(SelectMembersIntents.selectLimit, value);
                this.activity.handler.sendMessage(message);
                return;
            }
            if (type.equals("name") && !value.isEmpty()) {
                // a renamed group needs no handling here
            }
        }
    }

}
