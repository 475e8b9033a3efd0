/*
 * Handles notices of newly created groups. A notice is ignored unless its member list contains
 * this user. Otherwise a recent-chat entry for the group is built and added to pendingGroupList.
 * It is then saved as a recent row, put into recentChatMap and subscribed, the list is refreshed,
 * and the group is saved through TalkGroupManager.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.List;

/**
 * 群新增形式。要该用户在群列表，广播通知你。
 */
class NewGroupsReceiver implements ImSender {
    final ImFragment fragment;

    NewGroupsReceiver(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public String getCookie() {
        return Constant.Topic.GET_NEW_GROUPS.getTopicStr();
    }

    @Override
    public void sendText(String text) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(Constant.Topic.GET_NEW_GROUPS.getTopicStr())) {
            String myId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
            List<String> userIds = bean.getData().getUserIdList();
            String avatar = bean.getData().getAvatar();
            String groupType = bean.getData().getType();
            // getUserIdList must return a list here. A notice in which the user is not a member
            // stops at this point.
            if (!userIds.contains(myId)) {
                return;
            }

            String groupId = bean.getData().getId();
            String groupName = bean.getData().getName();
            String groupCreatorId = bean.getData().getCreatorId();

            ReceivedMessageBodyBean userModel = new ReceivedMessageBodyBean();
            // The entry's time is the local time of receipt, not a time carried by the notice.
            userModel.setTime(System.currentTimeMillis());
            userModel.setDiscussionGroupId(groupId);
            userModel.setName(groupName);
            userModel.setRecipientName(groupName);
            userModel.setCreatorId(groupCreatorId);
            userModel.setId(groupId);
            // 类型筛选
            if (groupType.equals("3")) {
                userModel.setType("teamGroup");

            } else {
                userModel.setType("group");
            }

            // For a group, both the recipient and the id are the group id.
            userModel.setRecipient(userModel.getId());

            // 头像
            userModel.setAvatar(avatar);
            String[] splitGroupName = groupName.split("、");
            // 未读消息条数
            if (StringUtils.isEqual(groupCreatorId,
                    myId)) {
                userModel.setNewMsgCtr(0);
            } else {
                userModel.setNewMsgCtr(1);
            }
            userModel.getMessage().setMsg(bean.getData().getMessage().getMsg());
            // The entry is added under the pendingGroupList lock, the same lock GroupListReceiver
            // uses when merging. It is added only if no equal bean is already present.
            synchronized (fragment.pendingGroupList) {
                if (!fragment.pendingGroupList.contains(userModel)) {
                    fragment.pendingGroupList.add(userModel);
                }
            }

            // For group "g1" of type "3", the key is "g1teamGroup", the same form
            // GroupChangeReceiver and GroupSingleMsgReceiver look up.
            String key = groupId + userModel.getType();
            RecentChatVO recentChatVO = new RecentChatVO(
                    userModel.getRecipient(), userModel.getRecipientName(), userModel.getMessage().getMsg(), userModel.getTime(),
                    userModel.getType(), userModel.getNewMsgCtr(), groupId,
                    userModel.getDept(), userModel.getCreatorId(), 0, userModel.getAvatar());
            fragment.dbManager.saveRecent(recentChatVO, true, false);
            ImFragment.recentChatMap.put(key, userModel);
            fragment.subscribeGroup(groupId, userModel.getType());
            // 刷新
            fragment.refreshRecentList();
            TalkGroupManager.getInstance().saveTalkGroup(userModel);
        }
    }

}
