/*
 * A tap opens TeamInfoActivity, with id and name extras, when chatType is "teamGroup". Otherwise
 * it passes the group id, name and creator id to ContactHelper.openGroupDetail.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.activities.group.team.TeamInfoActivity;

class GroupInfoClickListener implements View.OnClickListener {
    final TalkGroupChatActivity activity;

    GroupInfoClickListener(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.equals accepts null, so a chat with no chatType takes the group detail path.
        if (TextUtils.equals(activity.chatType, "teamGroup")) {
            Intent intent = new Intent(activity, TeamInfoActivity.class);
            intent.putExtra("TEAM_TEAM_ID", activity.groupId);
            intent.putExtra("TEAM_TEAM_NAME", activity.groupName);
            activity.startActivity(intent);
        } else {
            ContactHelper.openGroupDetail(activity.getActivity(), activity.groupId, activity.groupName, activity.groupCreatorId);
        }
    }
}
