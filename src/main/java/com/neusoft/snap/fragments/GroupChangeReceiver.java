/*
 * Listens for change notices about one group, on the group-change topic with groupId appended. A
 * "dissolved" notice, or a "user" notice whose value is this user's id, is treated as this user
 * leaving the group. The avatar cache is cleared, both the change and group-message topics for
 * this group are removed and unsubscribed, and the recent entry is deleted and the list re-sorted.
 * An exit event is then posted on the UI thread. A "name" notice renames the cached recent entry,
 * and any other "user" notice refreshes the list and posts a member-change event.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.utils.SystemUtil;

/**
 * 对群组改变监听
 */
class GroupChangeReceiver implements ImSender {
    final ImFragment fragment;
    final String groupId;
    final String chatType;

    GroupChangeReceiver(ImFragment fragment, String groupId, String chatType) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.chatType = chatType;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_GROUP_CHANGE
                .getTopicStr() + groupId;
    }

    @Override
    public void sendText(String text) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(
                Constant.Topic.RECEIVE_GROUP_CHANGE
                        .getTopicStr()
                        + groupId)) {
            String groupChangeType = bean.getData()
                    .getType();
            String value = bean.getData().getValue();
            // recentChatMap keys are id plus chat type, so for groupId "g1" and chatType "group"
            // the key is "g1group".
            String key = groupId + chatType;
            // This check must come before the plain "user" branch below. A notice that removes
            // this user takes the exit path and never reaches the member-change path.
            if (groupChangeType.equals("dissolved")
                    || (groupChangeType.equals("user") && fragment.userId
                    .equals(value))) {

                // 清头像缓存
                SystemUtil.clearImageCache(ApiUrls.getDiscussionGroupAvatarUrl(groupId));

                // 不再接受该群
                fragment.imClient.removeTopicWithSuffix(
                        Constant.Topic.RECEIVE_GROUP_CHANGE,
                        groupId);

                // 不再接受群消息
                fragment.imClient.removeTopicWithSuffix(
                        Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP,
                        groupId);


                // 取消订阅
                fragment.imClient.unsubscribeTopicWithSuffix(
                        Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP,
                        groupId);

                fragment.imClient.unsubscribeTopicWithSuffix(
                        Constant.Topic.RECEIVE_GROUP_CHANGE,
                        groupId);

                // The in-memory entry and the stored recent row are both removed before sort(true)
                // rebuilds the list.
                ImFragment.recentChatMap.remove(key);
                // 刷新聊天列表

                fragment.dbManager.deleteRecent(groupId, chatType);
                fragment.sort(true);

                // The exit event is posted only while the fragment is attached. When it is
                // detached, the cleanup above has still happened but no event is sent.
                if (fragment.getActivity() != null)
                    fragment.getActivity().runOnUiThread(new GroupExitMsgRunnable(this, groupChangeType));
            } else if (groupChangeType.equals("name")
                    && !(value.isEmpty())) {
                // 更新名称
                if (ImFragment.recentChatMap.containsKey(key)) {

                    // Only a group already in the recent list is renamed and saved. The
                    // name-change event below is posted either way.
                    ReceivedMessageBodyBean receivedMessageBodyBean = ImFragment.recentChatMap
                            .get(key);
                    receivedMessageBodyBean.setName(value);
                    fragment.saveRecentAndMessage(receivedMessageBodyBean,
                            chatType, true);
                    fragment.refreshRecentList();
                }

                if (fragment.getActivity() != null)
                    fragment.getActivity().runOnUiThread(new GroupNameChangeRunnable(this, value));
            }// 群人员改变
            else if (groupChangeType.equals("user")) {
                // 清头像缓存
                SystemUtil.clearImageCache(ApiUrls.getDiscussionGroupAvatarUrl(groupId));
                // 刷新聊天列表
                fragment.refreshRecentList();
                if (fragment.getActivity() != null)
                    fragment.getActivity().runOnUiThread(new GroupMemChangeRunnable(this));
            }

        }
    }
}
