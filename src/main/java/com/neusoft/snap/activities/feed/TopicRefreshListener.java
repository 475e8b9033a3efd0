/*
 * Pull-to-refresh hook for TopicActivity. It reloads through loadPage with "1", the load type that
 * TopicFeedCallback treats as replacing the list.
 */
package com.neusoft.snap.activities.feed;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class TopicRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final TopicActivity activity;
    TopicRefreshListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPage("1");
    }
}
