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
    public void onRefreshing() {
        // The header loading layout hides while refreshing and reappears on the next pull.
        // FeedListCallback hides it again when a refresh completes.
        activity.loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPullToRefresh() {
        activity.headLoadingText.setText(R.string.pull_to_refresh_pull_label);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

}
