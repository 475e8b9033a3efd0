/*
 * Pull-to-refresh handler for the application list. It resets and reloads from page 1 only when
 * the list is at its top, as recorded by the scroll listener.
 */
package com.neusoft.snap.activities.group;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class VerifyRefreshListener implements PullToRefreshListViewGai.OnRefreshListener {
    final VerifyActivity activity;

    VerifyRefreshListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.scrolledToTop || activity.atFirstPosition) {
            activity.refreshList();
            activity.loadApplications();
        }
    }
}
