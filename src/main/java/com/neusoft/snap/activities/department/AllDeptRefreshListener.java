/*
 * Reloads AllDeptActivity's department list by calling loadDepts with "1" whenever the refreshable
 * view fires a refresh; release and load-more events are accepted and ignored.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.views.RefreshableView;

class AllDeptRefreshListener implements RefreshableView.OnRefreshListener {
    final AllDeptActivity activity;

    AllDeptRefreshListener(AllDeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadDepts("1");
    }

    public void onRelease() {
    }

    public void onLoadMore() {
    }
}
