/*
 * Pull-to-refresh listener that reloads the current folder through loadFiles, passing false so no
 * loading dialog is requested.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class GroupFileRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final GroupFileActivity activity;

    GroupFileRefreshListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadFiles(this.activity.listAction, this.activity.parentId, false);
    }
}
