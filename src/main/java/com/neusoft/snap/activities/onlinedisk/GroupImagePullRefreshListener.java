/*
 * Holds only the activity reference and adds no guard, so every pull gesture starts a separate
 * loadImages(false) call.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.snap.views.PullToRefreshListViewGai;

/**
 * Pull-to-refresh on GroupImageActivity calls loadImages with false.
 */
class GroupImagePullRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final GroupImageActivity activity;

    GroupImagePullRefreshListener(GroupImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadImages(false);
    }
}
