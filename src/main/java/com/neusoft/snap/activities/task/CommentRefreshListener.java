/*
 * Pull-to-refresh hook for the comment list. It reloads the comments with refresh false, so the
 * existing adapter is updated and the refresh indicator is ended.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class CommentRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onRefresh() {
		activity.loadComments(activity.obtainUrl, activity.taskId, false);
	}
}
