/*
 * Click handler on the team member screen whose only action is calling the activity's
 * saveTeamInfo.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class MemberRefreshClickListener implements View.OnClickListener {
    final TeamGroupMemActivity activity;

    MemberRefreshClickListener(TeamGroupMemActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.saveTeamInfo();
    }
}
