/*
 * Listens for group-change pushes on the topic formed by the RECEIVE_GROUP_CHANGE prefix plus the
 * group id, the same string getCookie returns. sendMessage turns each matching push into a message
 * for the activity's handler. Dissolution and membership changes produce a dialog message, and a
 * rename produces a title update. Because the work is posted through the handler, the UI changes
 * run on the handler's thread rather than on the callback's thread.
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

class MemberImListener implements ImSender {

    final TalkGroupMemActivity activity;

    MemberImListener(TalkGroupMemActivity activity) {
        this.activity = activity;
    }

    public String getCookie() {
        return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId;
    }

    public void sendMessage(ReceivedMessageBean received) {
        UserProfileManager.getInstance().getPersonalInfo().getUserId();
        // Messages for other destinations, including other groups' change topics, are ignored.
        if (received.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId)) {
            String type = received.getData().getType();
            String value = received.getData().getValue();
            if (type.equals("dissolved")) {
                // 群已解散
                String msg = activity.getString(R.string.title_group_dissolved);
                Message m = activity.handler.obtainMessage(TalkGroupMemActivity.MSG_SHOW_DIALOG, msg);
                activity.handler.sendMessage(m);
            } else if (type.equals("user")) {
                // A blank value or another user's id yields the generic member-changed text. Only
                // the current user's own id yields the removed-from-group text.
                String msg = null;
                if (StringUtils.isBlank(value)) {
                    msg = activity.getString(R.string.title_group_member_changed);
                } else if (ContactHelper.isCurrentUser(value)) {
                    // 你被移出群组
                    msg = activity.getString(R.string.title_group_removed);
                } else {
                    msg = activity.getString(R.string.title_group_member_changed);
                }
                Message m = activity.handler.obtainMessage(TalkGroupMemActivity.MSG_SHOW_DIALOG, msg);
                activity.handler.sendMessage(m);
            } else if (type.equals("name")) {
                // An empty name is skipped, so a rename push never clears the title.
                if (!value.isEmpty()) {
                    Message msg = new Message();
                    msg.what = TalkGroupMemActivity.MSG_UPDATE_TITLE;
                    msg.obj = value;
                    activity.handler.sendMessage(msg);
                }
            }

        }
    }

    public void sendText(String text) {

    }

}
