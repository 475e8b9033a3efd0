/*
 * When a pull-to-refresh completes, shows the refreshing label and reloads the department header
 * and the feed list. The feeds use type "3", so the loaded feeds are replaced.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.R;
import com.neusoft.snap.views.PullToZoomListView;

class HomePageRefreshListener implements PullToZoomListView.PullToZoomRefreshCallback {

    final HomePageActivity activity;

    HomePageRefreshListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.headLoadingText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
        // 重新加载组织信息
        activity.loadDeptInfo();
        // 重新加载动态内容
        activity.loadFeeds("3");
    }

}
