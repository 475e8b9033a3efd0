/*
 * Reacts to IM connection events for the fragment. When a message arrives, it unsubscribes the
 * fragment's eight topic listeners, pauses, and subscribes to the fixed chat, group, state and
 * friend topics. If a chat screen is open, it then re-requests that conversation: a user or group
 * chat gets a mobile start subscription, and a security chat gets a security invite. Finally it
 * detaches the fragment's connection listener.
 */
package com.neusoft.snap.fragments;

import android.util.Log;
import android.widget.Toast;

import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImStateListener;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅主题
 *
 */
class TopicSubscribeListener implements ImStateListener {
	final ImFragment chat;

	TopicSubscribeListener(ImFragment outer) {
		chat = outer;
	}

	@Override
	public void onMessage(String message) {
        // 取消订阅
        chat.imClient.unsubscribeTopic(chat.singleMsgListener);
        chat.imClient.unsubscribeTopic(chat.groupMsgListener);
        chat.imClient.unsubscribeTopic(chat.onlineStatusListener);
        chat.imClient.unsubscribeTopic(chat.groupListListener);
        chat.imClient.unsubscribeTopic(chat.securityMsgListener);
        chat.imClient.unsubscribeTopic(chat.recentChatListener);
        chat.imClient.unsubscribeTopic(chat.friendRequestListener);
        chat.imClient.unsubscribeTopic(chat.userStateListener);

        // Blocks the calling thread for 200 ms before re-subscribing; an interrupt is printed and
        // subscribing goes ahead at once.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 订阅
        chat.imClient.subscribe(Constant.Topic.GET_LAST_CHAT_LIST
                .getTopicStr());
        chat.imClient.subscribe(Constant.Topic.RECEIVE_SINGLE_MSG
                .getTopicStr());
        chat.imClient.subscribe(Constant.Queue.SECURITY_CHAT_RECEIVEMSG
                .getQueueStr());
        chat.imClient.subscribe(Constant.Topic.GET_GROUP_LIST
                .getTopicStr());
        chat.imClient.subscribe(Constant.Topic.GET_NEW_GROUPS
                .getTopicStr());
        chat.imClient.subscribe(Constant.Topic.GET_CHAT_USER_STATE
                .getTopicStr());
        chat.imClient.subscribe(Constant.Topic.RECEIVE_FRIEND_MSG
                .getTopicStr());

        /**
         * 如果当前界面停留在聊天详情界面,重新请求消息
         */
        if (ImFragment.currentChatType.equals("user")) {
            // An empty current chat id means no conversation to re-request; the id and type come
            // from ImFragment's static state.
            if (!ImFragment.currentChatId.isEmpty()) {
                List<String> ids = new ArrayList<String>();
                ids.add(ImFragment.currentChatId);
                // The start listener removes this one-id subscription when a matching message
                // arrives.
                chat.imClient.subscribeAllWithCallback(
                        Constant.Topic.MOBILE_CHAT_START.getTopicStr(), ids,
                        new MobileChatStartListener(TopicSubscribeListener.this));
            }
        } else if (ImFragment.currentChatType.equals("security")) {
            if (!ImFragment.currentChatId.isEmpty()) {
                Log.d("Imfragement。。。","最近联系人中发发送密聊邀请。。。");
                // Security chats send a new invite instead of subscribing.
                chat.imClient.sendSecurityInvite(ImFragment.currentChatId);
            }
        } else if (ImFragment.currentChatType.equals("group")
                || ImFragment.currentChatType.equals("teamGroup")) {
            // "group" and "teamGroup" share the group chat start topic.
            if (!ImFragment.currentChatId.isEmpty()) {
                List<String> ids = new ArrayList<String>();
                ids.add(ImFragment.currentChatId);
                chat.imClient.subscribeAllWithCallback(
                        Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(),
                        ids, new MobileGroupChatStartListener(
                                TopicSubscribeListener.this));
            }
        }
        // Removed only after every subscription and re-request above has been issued.
        ChatSocketManager.getInstance().removeListener(
                chat.connectionListener);
	}

	@Override
	public void onError(Exception ex) {
		// Error and close both hide the loader, and toast (on the UI thread: these come on the
		// socket's thread) only while the fragment is attached to an activity.
		chat.hideLoading();
        if (chat.getActivity() != null) {
            ToastUtil.showToastOnUiThread(chat.getActivity(), chat.getActivity().getString(R.string.im_conn_fail), Toast.LENGTH_SHORT);
        }
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		chat.hideLoading();
		if (chat.getActivity() != null) {
			ToastUtil.showToastOnUiThread(chat.getActivity(), chat.getActivity().getString(R.string.im_conn_close), Toast.LENGTH_SHORT);
		}
	}
}
