/*
 * Pull-to-refresh listener that reloads the rejected-task list from page 1 through
 * AssignTaskFragment.requestRejectedTasks.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.PullToRefreshListViewGai.GaiPullRefreshListener;

class RefreshPageListener implements GaiPullRefreshListener {
    final AssignTaskFragment pageLoader;

    RefreshPageListener(AssignTaskFragment pageLoader) {
        this.pageLoader = pageLoader;
    }

    @Override 
    public void onRefresh() {
        pageLoader.requestRejectedTasks(1);
    }
}
