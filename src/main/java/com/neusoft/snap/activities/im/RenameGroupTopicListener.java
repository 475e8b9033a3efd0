/*
 * Listens on the group-change topic for this activity's group and turns each change into a tip,
 * posted as code 5 to the activity's handler. The type in the message data picks the tip.
 * Dissolution, membership changes and name changes each map to a string resource, and other types
 * are ignored.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.snap.R;

/**
 * 监听群组变动topic的消息
 */
class RenameGroupTopicListener implements com.neusoft.nmaf.im.ImSender {
    final RenameGroupActivity activity;

    RenameGroupTopicListener(RenameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCookie() {
        return com.neusoft.nmaf.im.Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId;
    }

    @Override
    public void sendText(String text) {
    }

    @Override
    public void sendMessage(ReceivedMessageBean messageBean) {
        String currentUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
        // Messages for any other destination, such as another group's topic, fall through with
        // nothing posted.
        if (messageBean.getDestination().equals(com.neusoft.nmaf.im.Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.groupId)){
            String type = messageBean.getData().getType();
            String value = messageBean.getData().getValue();
            if (type.equals("dissolved")){
                //群组解散
                String tip = activity.getString(R.string.title_group_dissolved);
                Message msg = activity.handler.obtainMessage(5, tip);
                activity.handler.sendMessage(msg);
            }else if (type.equals("user")){
                //群组成员发生变动
                String tip = "";
                // An empty value gives the generic member-changed tip. A value naming the current
                // user gives the removed tip, so the viewer learns they were taken out. Any other
                // user gives the member-changed tip.
                if (StringUtils.isEmpty(value)) {
                    tip = activity.getString(R.string.title_group_member_changed);
                } else if (ContactHelper.isCurrentUser(value)){
                    tip = activity.getString(R.string.title_group_removed);
                } else {
                    tip = activity.getString(R.string.title_group_member_changed);
                }
                Message msg = activity.handler.obtainMessage(5, tip);
                activity.handler.sendMessage(msg);
            }else if (type.equals("name")){
                //群组名发生变动
                if (!value.isEmpty()){
                    String tip = activity.getString(R.string.title_gruop_name_changed);
                    Message msg = activity.handler.obtainMessage(5, tip);
                    activity.handler.sendMessage(msg);
                }
            }
        }
    }
}
