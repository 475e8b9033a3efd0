/*
 * Passes OrgMemberListActivity's selected users and its member select bar to
 * SelectMembersIntents.checkMinSelectCount on click, so that call alone determines what follows.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.activities.im.SelectMembersIntents;

import java.util.ArrayList;

class OrgSelectedUsersClickListener implements View.OnClickListener {
    final OrgMemberListActivity activity;

    OrgSelectedUsersClickListener(OrgMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList selectedUsers = this.activity.selectedUsers;
        SelectMembersIntents.checkMinSelectCount(this.activity.getActivity(), selectedUsers, this.activity.memberSelectBar);
    }
}
