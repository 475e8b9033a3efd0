/*
 * Pull-to-refresh listener for the task history list that reloads history with page index 1, which
 * TaskHistoryLoadCallback treats as a refresh.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class TaskHistoryRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final TaskHistoryActivity activity;

    TaskHistoryRefreshListener(TaskHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadHistory(1);
    }
}
