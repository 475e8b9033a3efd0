/*
 * Handles the back control of GroupDetailedInfo by passing the clicked view to the activity's exit
 * method, which decides how to close.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * 群组详情的返回键：选图面板打开时先关闭面板，否则关闭界面
 */
class GroupDetailedCloseListener implements View.OnClickListener {
    final GroupDetailedInfo activity;

    GroupDetailedCloseListener(GroupDetailedInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exit(v);
    }
}
