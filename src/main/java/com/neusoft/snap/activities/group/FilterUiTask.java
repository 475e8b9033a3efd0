/*
 * Runs on the UI thread to hand a FilterTask's filtered lists to the group adapter and to toggle
 * the no-groups title.
 */
package com.neusoft.snap.activities.group;

import android.view.View;

class FilterUiTask implements Runnable {
    final FilterTask task;

    FilterUiTask(FilterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Checked again here because requestId can change between posting and running; a stale
        // task does nothing.
        if (task.version == task.activity.requestId) {
            if (task.activity.adapter != null) {
                task.activity.adapter.updateGroups(task.adminList, task.memberList, task.otherList);
            }
            if (task.adminList.size() == 0 && task.memberList.size() == 0 && task.otherList.size() == 0) {
                task.activity.noGroupsTitle.setVisibility(View.VISIBLE);
            } else {
                task.activity.noGroupsTitle.setVisibility(View.GONE);
            }
        }
    }
}
