package com.neusoft.snap.activities.department;

import android.os.Handler;
import android.os.Message;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;

/**
 * Listens for group-change pushes for the current department. It forwards user-facing text to the
 * activity handler as MSG_GROUP_CHANGED.
 */
class ExternalDeptsGroupChangeListener
    implements ImSender
{
    final ExternalDeptsActivity activity;

    ExternalDeptsGroupChangeListener(ExternalDeptsActivity externaldeptsactivity)
    {
        activity = externaldeptsactivity;
    }

    @Override
    public String getCookie()
    {
        // The cookie is the group-change topic with currentDeptId appended, so each department has
        // its own key.
        String s = Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr();
        StringBuilder stringbuilder = (new StringBuilder(s)).append(activity.currentDeptId);
        return stringbuilder.toString();
    }

    @Override
    public void sendMessage(ReceivedMessageBean receivedmessagebean)
    {
        UserProfileManager.getInstance().getPersonalInfo().getUserId();
        StringBuilder stringbuilder;
        // The destination must equal the same topic-plus-id string that getCookie builds. Pushes
        // for other departments are ignored.
        if (receivedmessagebean.getDestination().equals((stringbuilder = new StringBuilder(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr())).append(activity.currentDeptId).toString()))
        {
            String s = receivedmessagebean.getData().getType();
            String s1 = receivedmessagebean.getData().getValue();
            // For "dissolved" the value is not read.
            if (s.equals("dissolved"))
            {
                String s2 = activity.getString(R.string.title_group_dissolved);
                Handler handler1 = activity.handler;
                Message message1 = handler1.obtainMessage(SelectMembersIntents.selectLimit, s2);
                activity.handler.sendMessage(message1);
            } else
            if (s.equals("user"))
            {
                String s3;
                // An empty value or another user's id gives the generic member-changed text. Only
                // the current user's id gives the removed text.
                if (StringUtils.isEmpty(s1))
                {
                    s3 = activity.getString(R.string.title_group_member_changed);
                } else
                if (ContactHelper.isCurrentUser(s1))
                {
                    s3 = activity.getString(R.string.title_group_removed);
                } else
                {
                    s3 = activity.getString(R.string.title_group_member_changed);
                }
                Handler handler = activity.handler;
                Message message = handler.obtainMessage(SelectMembersIntents.selectLimit, s3);
                activity.handler.sendMessage(message);
            } else
            if (s.equals("name") && !s1.isEmpty())
            {
            }
        }
    }

    @Override
    public void sendText(String s)
    {
    }
}
