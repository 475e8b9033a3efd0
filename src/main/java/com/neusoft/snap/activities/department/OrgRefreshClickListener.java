/*
 * Calls finishWithResult on the activity behind OrgMemberListActivity's member list controller
 * whenever the attached view is clicked.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

class OrgRefreshClickListener implements View.OnClickListener {
    final OrgMemberListActivity.MemberListController holder;

    OrgRefreshClickListener(OrgMemberListActivity.MemberListController memberListController) {
        this.holder = memberListController;
    }

    @Override
    public void onClick(View v) {
        this.holder.activity.finishWithResult();
    }
}
