/*
 * Pull-to-refresh hook for the waiting-task list. It reloads from taskUrl with refresh false, so
 * the list updates in place and the refresh indicator is ended.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class WaitRecTaskRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final WaitRecTaskActivity activity;

    WaitRecTaskRefreshListener(WaitRecTaskActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onRefresh() {
		activity.loadTasks(activity.taskUrl, false);
	}
}
