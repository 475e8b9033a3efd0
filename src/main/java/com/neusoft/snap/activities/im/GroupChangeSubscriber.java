/*
 * Subscriber for the logged-in user's group-change topic. getCookie builds the topic name from the
 * topic prefix and loginUserId, and sendMessage acts only on messages sent to that same topic. A
 * dissolution or a member change is turned into a title string and posted to the activity's
 * messageHandler as message 6.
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

/**
 * 群组变更，群解散等订阅者
 */
class GroupChangeSubscriber implements ImSender {
    final SelectMembersActivity activity;

    GroupChangeSubscriber(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.loginUserId;
    }

    @Override
    public void sendText(String text) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean msg_body) {
        UserProfileManager.getInstance().getPersonalInfo().getUserId();
        // Messages for any other destination are ignored.
        if (msg_body.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.loginUserId)) {

            String type = msg_body.getData().getType();
            String value = msg_body.getData().getValue();

            if (type.equals("dissolved")) { //解散群
                String title = activity.getString(R.string.title_group_dissolved);
                Message msg = activity.messageHandler.obtainMessage(6, title);
                activity.messageHandler.sendMessage(msg);

            } else if (type.equals("user")) { //群成员变化
                String title;

                // An empty value gives the generic member-changed title. A value naming the
                // current user gives the removed-from-group title, and any other user gives the
                // generic one.
                if (StringUtils.isEmpty(value)) {
                    title = activity.getString(R.string.title_group_member_changed);
                } else {
                    if (ContactHelper.isCurrentUser(value)) {
                        title = activity.getString(R.string.title_group_removed);
                    } else {
                        title = activity.getString(R.string.title_group_member_changed);
                    }
                }

                // Both cases post what 6 with the title as obj, so the handler receives only a
                // string, not the change type.
                Message msg = activity.messageHandler.obtainMessage(6, title);
                activity.messageHandler.sendMessage(msg);

            } else if (type.equals("name")) { //组名变更
                if (!value.isEmpty()) {
                }
            }

        }
    }
}
