package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.views.PullToZoomListView;

class HomePageHeaderListener implements PullToZoomListView.PullToZoomStateCallback {

    final HomePageActivity activity;

    HomePageHeaderListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReleaseToRefresh() {
        activity.headLoadingText.setText(R.string.pull_to_refresh_from_bottom_release_label);
    }

    @Override
    public void onPullEnd() {
        // A pull released short of the refresh line hides the loading layout; after a refresh
        // FeedListCallback hides it when the feeds arrive.
        activity.loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPullStart() {
        activity.headLoadingText.setText(R.string.pull_to_refresh_pull_label);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

}
