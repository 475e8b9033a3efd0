/*
 * Click handler that opens the group members screen. It passes the activity's group id, group name
 * and creator id as they are at tap time.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class GroupMembersClickListener implements View.OnClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    GroupMembersClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void onClick(View v) {
        ContactHelper.openGroupMembers(views.activity.getActivity(), views.activity.groupId, views.activity.groupName, views.activity.creatorId);
    }
}
