/*
 * Reloads the current folder when the list is pulled down, using the activity's current upload
 * folder id and parent folder id.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.snap.views.PullToRefreshListViewGai.GaiPullRefreshListener;

/**
 * 下拉刷新时的回调函数，负责刷新文件列表
 */
class PullRefreshListener
implements GaiPullRefreshListener {

    final OnlineDiskActivity activity;

    PullRefreshListener(OnlineDiskActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        // The last argument is false here, while UploadProgressCallback passes true when it
        // reloads after an upload.
        activity.loadFiles(activity.uploadFolderId, activity.parentFolderId, false);
    }
}
