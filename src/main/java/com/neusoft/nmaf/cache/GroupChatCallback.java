/*
 * Receives the outcome of creating a group chat. On success it opens TalkGroupChatActivity for the
 * new group; on failure it shows the error text as a toast. In both cases the selected contacts
 * are passed to the selector's finishActivities.
 */
package com.neusoft.nmaf.cache;

import android.content.Intent;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * Callback for creating a group chat; on either outcome it hides the progress indicator and
 * finishes the picker activities.
 */
class GroupChatCallback implements ImSendCallback {

    GroupChatCallback(GroupMembersSelector host, NmafFragmentActivity activity, List contactsInfoWithFriend) {
        this.host = host;
        this.activity = activity;
        this.contactsInfoWithFriend = contactsInfoWithFriend;
    }

    @Override
    public void onSuccess(Object data) {
        activity.hideProgress();
        // The payload is cast to a Map without a check, so it must be a Map. Concatenating with an
        // empty string turns a missing groupId into the text "null" instead of throwing.
        Map map = (Map) data;
        String groupid = "" + map.get("groupId");
        // 打开相应的会话界面
        Intent intent = new Intent();
        intent.setClass(activity, TalkGroupChatActivity.class);
        intent.putExtra("discussionGroupId", groupid);
        intent.putExtra("name", "" + map.get("groupName"));
        intent.putExtra("creatorId", "" + map.get("creatorId"));
        // The chat is recorded as the current one before its activity is started.
        ImFragment.currentChatId = groupid;
        ImFragment.currentChatType = "group";
        activity.startActivity(intent);
        host.finishActivities(contactsInfoWithFriend);
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        activity.hideProgress();
        host.finishActivities(contactsInfoWithFriend);
        ToastUtil.showToast(activity, errorMsg);
    }

    final GroupMembersSelector host;

    final NmafFragmentActivity activity;

    final List contactsInfoWithFriend;
}
