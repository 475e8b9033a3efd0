/*
 * Back-button handler for the team member screen; it finishes that activity without setting a
 * result.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class MemberBackClickListener implements View.OnClickListener {
    final TeamGroupMemActivity activity;

    MemberBackClickListener(TeamGroupMemActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
