/*
 * Reacts to a group request's result. On success it closes the member-selection screens, records
 * the group as the current chat and opens the group chat screen with the group data from the
 * reply. On failure it shows the error text, and both paths first hide progress when the context
 * is an NmafFragmentActivity.
 */
package com.neusoft.nmaf.cache;

import android.content.Context;
import android.content.Intent;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ToastUtil;

import java.util.Map;

final class GroupChatOpener implements ImSendCallback {
    final Context context;
    GroupChatOpener(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object data) {
        if (context instanceof NmafFragmentActivity) {
            ((NmafFragmentActivity) context).hideProgress();
        }
        SelectMembersIntents.finishAllActivities();

        Map<String, Object> map = (Map<String, Object>) data;
        // The reply must be a Map; a missing key turns into the text "null" through the string
        // concatenation.
        final String groupId = "" + map.get("groupId");

        String tag = "teamGroup";

        Intent intent = new Intent();
        intent.setClass(context, TalkGroupChatActivity.class);
        intent.putExtra("team_group_flag", true);
        intent.putExtra("discussionGroupId", groupId);
        intent.putExtra("name", "" + map.get("groupName"));
        intent.putExtra("creatorId", "" + map.get("creatorId"));

        // Set before startActivity so the current chat is already recorded when the chat screen
        // opens.
        ImFragment.currentChatId = groupId;
        ImFragment.currentChatType = tag;
        context.startActivity(intent);
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        if (context instanceof NmafFragmentActivity) {
            ((NmafFragmentActivity) context).hideProgress();
        }
        ToastUtil.showToast(context,errorMsg);
    }
}
