/*
 * Receives group-change push messages for the department shown in ExternalDeptsActivity and turns
 * them into notice text posted to the activity's handler. Its cookie is the group-change topic
 * followed by currentDeptId, and sendMessage ignores messages whose destination differs.
 * Dissolution and membership changes produce notices, while name changes and plain text produce
 * none.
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

class ExternalDeptsGroupChangeListener
    implements ImSender
{
    final ExternalDeptsActivity activity;

    ExternalDeptsGroupChangeListener(ExternalDeptsActivity externalDeptsActivity)
    {
        activity = externalDeptsActivity;
    }

    @Override
    public String getCookie()
    {
        String topic = Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr();
        // Example: a topic string T with currentDeptId 42 gives the cookie "T42", the same string
        // each destination is compared with.
        return (new StringBuilder(topic)).append(activity.currentDeptId).toString();
    }

    @Override
    public void sendMessage(ReceivedMessageBean receivedMessage)
    {
        UserProfileManager.getInstance().getPersonalInfo().getUserId();
        // The expected destination is rebuilt from currentDeptId on each message, so a new
        // department id takes effect on the next message.
        if (receivedMessage.getDestination().equals((new StringBuilder(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr())).append(activity.currentDeptId).toString()))
        {
            String type = receivedMessage.getData().getType();
            String value = receivedMessage.getData().getValue();
            if (type.equals("dissolved"))
            {
                String text = activity.getString(R.string.title_group_dissolved);
                // The handler receives SelectMembersIntents.selectLimit as the message code and
                // the notice text as obj.
                Message message = activity.handler.obtainMessage(SelectMembersIntents.selectLimit, text);
                activity.handler.sendMessage(message);
            } else
            if (type.equals("user"))
            {
                String text;
                // An empty value gives the general member-change text. A value naming the current
                // user means this user was removed, and any other user gives the general text.
                if (StringUtils.isEmpty(value))
                {
                    text = activity.getString(R.string.title_group_member_changed);
                } else
                if (ContactHelper.isCurrentUser(value))
                {
                    text = activity.getString(R.string.title_group_removed);
                } else
                {
                    text = activity.getString(R.string.title_group_member_changed);
                }
                Message message = activity.handler.obtainMessage(SelectMembersIntents.selectLimit, text);
                activity.handler.sendMessage(message);
            } else
            if (type.equals("name") && !value.isEmpty())
            {
            }
        }
    }

    @Override
    public void sendText(String text)
    {
    }
}
