/*
 * Picks the chat screen for a conversation row from its message and records it as the open chat.
 * Checks run in order and the first match wins: meeting messages, then sysapp, work or mail
 * notices, then group or team group, then security, and anything else as a one-to-one chat. So a
 * message that is both a meeting message and a group goes to the meeting list.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.MeetingMsgListActivity;
import com.neusoft.snap.activities.im.SecurityChatActivity;
import com.neusoft.snap.activities.im.SystemWorkMsgChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.MessageUtils;

/**
 * Opens the conversation of a row: one-to-one, group, secret chat, meeting notices or work/system
 * notices, and records it as the open chat.
 */
class MessageClickListener implements View.OnClickListener {
    final ImContactListAdapter adapter;
    final ReceivedMessageBodyBean message;

    MessageClickListener(ImContactListAdapter adapter, ReceivedMessageBodyBean message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String type = message.getType();
        // The remark name wins when it is non-empty; otherwise the plain name is shown.
        String name = StringUtils.isEmpty(message.getRemarkName()) ? message.getName() : message.getRemarkName();
        // Defaults to the user id; only the group branch replaces it.
        String targetId = message.getUserId();
        Intent intent = new Intent();
        if (MessageUtils.isMeetingMessage(message)) {
            intent.setClass(adapter.context, MeetingMsgListActivity.class);
            intent.putExtra("targetId", targetId);
        } else if ("sysapp".equals(type) || MessageUtils.isWorkMessage(message) || MessageUtils.isMailMessage(message)) {
            intent.setClass(adapter.context, SystemWorkMsgChatActivity.class);
            intent.putExtra("targetId", targetId);
        } else if ("group".equals(type) || "teamGroup".equals(type)) {
            // Groups are keyed by discussion group id, which also becomes the recorded chat id.
            targetId = message.getDiscussionGroupId();
            intent.setClass(adapter.context, TalkGroupChatActivity.class);
            intent.putExtra("discussionGroupId", targetId);
            intent.putExtra("name", name);
            intent.putExtra("creatorId", message.getCreatorId());
            // getNewMsgCtr is unboxed here; a null count throws before the chat opens.
            intent.putExtra("newMsgCtr", message.getNewMsgCtr().intValue());
            intent.putExtra("team_group_flag", "teamGroup".equals(type));
        } else if ("security".equals(type)) {
            intent.setClass(adapter.context, SecurityChatActivity.class);
            intent.putExtra("userId", targetId);
            intent.putExtra("name", name);
        } else {
            // Unmatched types are recorded as user whatever the message said; the meeting and
            // notice branches keep their original type.
            type = "user";
            intent.setClass(adapter.context, ChatActivity.class);
            intent.putExtra("userId", targetId);
            intent.putExtra("name", name);
            intent.putExtra("avatarUrl", message.getAvatar());
            intent.putExtra("newMsgCtr", message.getNewMsgCtr().intValue());
            intent.putExtra("remarkName", message.getRemarkName());
        }
        // Written before starting the screen, so the open chat is already recorded when it
        // appears.
        ImFragment.currentChatId = targetId;
        ImFragment.currentChatType = type;
        adapter.context.startActivity(intent);
    }
}
