/*
 * Pull-to-refresh hook that reloads the move screen's current folder with its stored list type and
 * parentId, passing false as the last argument.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class FolderRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final MoveFolderOrFileActivity activity;

    FolderRefreshListener(MoveFolderOrFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFileList(activity.fileListType, activity.parentId, false);
    }
}
