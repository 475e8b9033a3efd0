/*
 * Closes the meeting edit page when its cancel control is tapped, leaving any unsaved form input
 * behind.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

/**
 * 点击后关闭会议编辑页的监听器
 *
 */
class MeetEditCancelListener implements View.OnClickListener {

    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 创建关闭点击监听器
     *
     * @param activity 会议编辑Activity
     */
    MeetEditCancelListener(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
