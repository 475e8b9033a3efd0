/*
 * On pull to refresh, reloads the announcements with type "1", which makes AnnounceResponseHandler
 * replace cachedAnnounces instead of appending.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.views.PullToRefreshListView;

class LoadMoreListener implements PullToRefreshListView.OnRefreshListener {

  final AnnounceActivity activity;

  LoadMoreListener(AnnounceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    activity.loadAnnounces("1");
  }
}
