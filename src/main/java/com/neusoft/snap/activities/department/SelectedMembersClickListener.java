/*
 * Passes NewOrgMemberListActivity's selected users and its bottom selection view to
 * SelectMembersIntents.checkMinSelectCount on click, leaving what happens next to that call.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.activities.im.SelectMembersIntents;

import java.util.ArrayList;

class SelectedMembersClickListener implements View.OnClickListener {
    final NewOrgMemberListActivity activity;

    SelectedMembersClickListener(NewOrgMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList selectedUsers = this.activity.selectedUsers;
        SelectMembersIntents.checkMinSelectCount(this.activity.getActivity(), selectedUsers, this.activity.selectMembersBottomView);
    }
}
