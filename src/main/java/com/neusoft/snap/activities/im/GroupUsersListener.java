/*
 * Takes the one reply that carries the group's users. It stores them in detailViews, queues
 * queryGroupInfo on the UI thread through UserListRefreshTask, posts MSG_SET_COUNT with the list
 * size, and then removes itself from imManager. Only a destination equal to the users topic plus
 * the group id is accepted.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.List;

/**
 * 群用户列表响应
 */
class GroupUsersListener implements ImSender {

    final TalkGroupDetailInfoActivity activity;

    GroupUsersListener(TalkGroupDetailInfoActivity talkGroupDetailInfoActivity) {
        activity = talkGroupDetailInfoActivity;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.GET_GROUP_USERS.getTopicStr() + activity.groupId;
    }

    @Override
    public void sendText(String message) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean msg) {
        if (msg.getDestination().equals(Constant.Topic.GET_GROUP_USERS.getTopicStr() + activity.getGroupId())) {
            List<ReceivedMessageBodyBean> users = msg.getData().getDatas();
            activity.detailViews.setMembers(users);
            activity.getActivity().runOnUiThread(new UserListRefreshTask(this));
            // The size is boxed into an Integer as the message object, so 12 users post obj 12.
            Message groupMsg = activity.handler.obtainMessage(TalkGroupDetailInfoActivity.GroupHandler.MSG_SET_COUNT, users.size());
            activity.handler.sendMessage(groupMsg);
            activity.imManager.removeTopicCallback(this);
        }
    }

}
