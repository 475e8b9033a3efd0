/*
 * Click handler that passes the activity's selectedMembers, its host Activity and bottomView to
 * SelectMembersIntents.checkMinSelectCount; the clicked view itself is not used.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import com.neusoft.snap.activities.im.SelectMembersIntents;

import java.util.ArrayList;

class DepartmentShareClickListener implements View.OnClickListener {

    final DepartmentMemActivity activity;

    DepartmentShareClickListener(DepartmentMemActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        ArrayList members = this.activity.selectedMembers;
        SelectMembersIntents.checkMinSelectCount(this.activity.getActivity(), members, this.activity.bottomView);
    }
}
