/*
 * Click handler that closes the meeting list screen by finishing the TeamMeetListActivity it was
 * given at construction.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

/**
 * 关闭会议列表的按钮
 */
class CloseClickListener implements View.OnClickListener {

    TeamMeetListActivity activity;

    CloseClickListener(TeamMeetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
