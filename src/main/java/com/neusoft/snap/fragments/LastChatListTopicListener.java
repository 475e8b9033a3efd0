/*
 * Receives the synced recent-chat list for ImFragment on the topic that getCookie returns. For
 * each entry it lets the fragment record security-chat and remark data, and it collects the user
 * id and a session key. It then deletes database recents that are not in the list and unsubscribes
 * from the topic. Last, on the UI thread, it reloads the recents, requests the group list and
 * refreshes the chat titles for those keys.
 */
package com.neusoft.snap.fragments;

import android.util.Log;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LastChatListTopicListener implements ImSender {
    final ImFragment fragment;

    LastChatListTopicListener(ImFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Plain text on this topic is ignored.
     */
    @Override
    public void sendText(String txt) {
    }

    @Override
    public void sendMessage(ReceivedMessageBean message) {
        // 处理同步的最近消息列表
        Log.e("wm_tag", "init chat list");
        // This is a prefix match, so destinations that extend the topic string are handled too.
        if (message.getDestination().startsWith(
                Constant.Topic.GET_LAST_CHAT_LIST.getTopicStr())) {
            List<ReceivedMessageBodyBean> chatBeanList = message.getData().getDatas();
            Set<String> userIds = new HashSet<>();
            Set<String> chatUserIds = new HashSet<>();
            for (ReceivedMessageBodyBean chatBean : chatBeanList) {
                String userId = chatBean.getUserId();
                String chatType = chatBean.getType();
                String recentJid = userId + chatBean.getType();
                if ("security".equals(chatType)) {
                    fragment.getChatInfoMap(chatBean);
                }
                fragment.putRemarkUserId(chatBean);
                userIds.add(chatBean.getUserId());

                // Chats of type group and teamGroup get the _discussionGroup suffix and every
                // other type gets _user_mobile_middle. For example, user u1 of type group gives
                // u1_discussionGroup.
                if ("group".equals(chatType) || "teamGroup".equals(chatType)) {
                    chatUserIds.add(chatBean.getUserId() + "_discussionGroup");
                } else {
                    chatUserIds.add(chatBean.getUserId() + "_user_mobile_middle");
                }
            }

            // Recents whose user id is not in this list are deleted; an empty list passes an empty
            // set.
            SnapDBManager.getInstance(SnapApplication.getContext()).deleteRecentExcept(userIds);
            // 取消最近消息的订阅
            fragment.imClient.unsubscribeTopic(
                    Constant.Topic.GET_LAST_CHAT_LIST);
            // A detached fragment has no activity, so the UI refresh is skipped, although the
            // unsubscribe above has already run.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new RefreshChatTitlesRunnable(this, chatUserIds));
            }
            if (fragment.titleBar != null) {
                fragment.titleBar.setTitle(fragment.getResources().getString(
                        R.string.tab_session));
            }
        }
    }

    @Override
    public String getCookie() {
        return Constant.Topic.GET_LAST_CHAT_LIST.getTopicStr();
    }
}
