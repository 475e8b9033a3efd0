/*
 * Runs the work that listeners post to uiHandler, chosen by msg.what. Cases 0 and 2 take the list
 * that a history listener left in BaseChatActivity.cachedMessages, 1 adds one incoming message, 5
 * renames the group, 6 reports the group unavailable, and 10 empties the list and loads the latest
 * history again.
 */
package com.neusoft.snap.activities.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.Collections;

class GroupChatMessageHandler extends Handler {

    final TalkGroupChatActivity activity;

    GroupChatMessageHandler(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // A first load replaces the whole adapter list, then jumps to the last row.
            case 0:    //first load history finished
                activity.messageAdapter.getMessages().clear();
                activity.messageAdapter.addMessages(BaseChatActivity.cachedMessages);
                Collections.sort(BaseChatActivity.cachedMessages);
                // After sorting, the time of the first cached message becomes lastMessageTime and
                // pendingText; an empty batch leaves both unchanged.
                if (BaseChatActivity.cachedMessages.size() > 0) {
                    activity.lastMessageTime = BaseChatActivity.cachedMessages.get(0).getTime();
                    activity.pendingText = String.valueOf(BaseChatActivity.cachedMessages.get(0).getTime());
                }

                activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
                break;
            case 1: { // receive input message from client
                ReceivedMessageBodyBean input = (ReceivedMessageBodyBean) msg.obj;
                // Messages from other users are always added. The current user's own messages are
                // added when their fmfb id is empty, or when the id is set, selfFlag is false and
                // autoScroll is true.
                if (!input.getSender().equals(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
                    activity.messageAdapter.addMessage(input);
                } else if (TextUtils.isEmpty(input.getMessage().getFmfb().getId())) {
                    activity.messageAdapter.addMessage(input);
                } else if (!input.getMessage().getFmfb().isSelfFlag()) {
                    if (activity.autoScroll) {
                        activity.messageAdapter.addMessage(input);
                    } else {
                        // With autoScroll false, that one message is skipped and the flag is
                        // turned back on, so the next such message is added. Own messages with
                        // selfFlag true are never added here.
                        activity.autoScroll = true;
                    }
                }
                activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
                break;
            }
            case 2: {    //refresh history finished
                activity.messageAdapter.addMessages(BaseChatActivity.cachedMessages);
                Collections.sort(BaseChatActivity.cachedMessages);
                if (BaseChatActivity.cachedMessages.size() > 0) {
                    activity.lastMessageTime = BaseChatActivity.cachedMessages.get(0).getTime();
                    activity.pendingText = String.valueOf(BaseChatActivity.cachedMessages.get(0).getTime());
                }

                activity.pullToRefreshLayout.refreshComplete();
                // The index reduces to cachedMessages.size() - 1. With 50 rows and 20 new messages
                // it is 50 - 30 - 1 = 19.
                activity.messageListView.setSelection(activity.messageListView.getCount() - (activity.messageListView.getCount() - BaseChatActivity.cachedMessages.size()) - 1);
                break;
            }

            case 5: {
                String newGroupName = (String) msg.obj;
                activity.setGroupName(newGroupName);
                break;
            }

            case 6: {
                String message = (String) msg.obj;
                activity.onGroupUnavailable(message);
                break;
            }

            case 10:
                activity.messageAdapter.getMessages().clear();
                activity.lastMessageTime = 0;
                activity.loadLatestHistory();
                break;

        }
    }
}
