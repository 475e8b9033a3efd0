/*
 * Drives the home page's pull header text through the pull-to-zoom list. When a pull starts, the
 * loading layout appears with the pull label; it switches to the release label once the pull
 * passes the release point, and hides again when the pull ends.
 */
package com.neusoft.snap.activities.group;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.views.PullToZoomListView;

class HomePullListener implements PullToZoomListView.PullToZoomStateCallback {
    final GroupHomePageActivity activity;

    HomePullListener(GroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReleaseToRefresh() {
        activity.headLoadingText.setText(R.string.pull_to_refresh_from_bottom_release_label);
    }

    @Override
    public void onPullEnd() {
        activity.loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPullStart() {
        activity.headLoadingText.setText(R.string.pull_to_refresh_pull_label);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}
