/*
 * Close handler that finishes the meeting time screen without setting a result here.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class MeetingTimeCloseClickListener implements View.OnClickListener{

    TeamMeetingTimeActivity activity;

    MeetingTimeCloseClickListener(TeamMeetingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
