/*
 * Pull-to-refresh listener for the waiting-task list that starts a reload by calling loadWaitTasks
 * with 1 and 0.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class TaskWaitTodoRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {

    final TaskWaitTodoActivity activity;

    TaskWaitTodoRefreshListener(TaskWaitTodoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadWaitTasks(1, 0);
    }

}
