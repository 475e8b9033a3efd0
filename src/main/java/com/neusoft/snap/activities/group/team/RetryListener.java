/*
 * Retry handler for the meeting list's no-data tip; it triggers the list's auto refresh to reload
 * meetings.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.libuicustom.SnapNoDataTip;

class RetryListener implements SnapNoDataTip.OnRetryListener {

    final TeamMeetListActivity activity;

    RetryListener(TeamMeetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.listView.autoRefresh();
    }
}
