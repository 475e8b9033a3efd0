/*
 * Pull-to-refresh hook that reloads the multi-file screen's current path with its stored listType
 * and pathId, passing false as the last argument.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class MultiRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final MultiFileActivity activity;

    MultiRefreshListener(MultiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFiles(activity.listType, activity.pathId, false);
    }
}
