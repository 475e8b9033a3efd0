/*
 * Calls NewOrgMemberListActivity's finishWithResult whenever the view this listener is attached to
 * is clicked.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

class MemberListClickListener implements View.OnClickListener {
    final NewOrgMemberListActivity activity;

    MemberListClickListener(NewOrgMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finishWithResult();
    }
}
