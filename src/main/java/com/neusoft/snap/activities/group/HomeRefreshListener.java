/*
 * On a pull-to-zoom refresh, shows the refreshing label, reloads the group header and reloads
 * feeds with type "3", which FeedLoadCallback uses to clear and refill the list.
 */
package com.neusoft.snap.activities.group;

import com.neusoft.snap.R;
import com.neusoft.snap.views.PullToZoomListView;

class HomeRefreshListener implements PullToZoomListView.PullToZoomRefreshCallback {
    final GroupHomePageActivity activity;

    HomeRefreshListener(GroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.headLoadingText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
        activity.loadGroupHome();
        activity.loadFeeds("3");
    }
}
