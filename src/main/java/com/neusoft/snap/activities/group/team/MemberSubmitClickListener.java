/*
 * Submit handler for member selection that passes the activity's selected users and bottom bar to
 * SelectMembersIntents.checkMinSelectCount, leaving the rest to that method.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.snap.activities.im.SelectMembersIntents;

class MemberSubmitClickListener implements View.OnClickListener {
    final TeamGroupMemActivity activity;

    MemberSubmitClickListener(TeamGroupMemActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        SelectMembersIntents.checkMinSelectCount(activity.getActivity(), activity.selectedUsers, activity.selectMembersBottom);
    }
}
