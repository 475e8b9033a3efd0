/*
 * Tracks scrolling of the application list for VerifyActivity. On a scroll state change it may
 * fetch more when the footer is the last visible row. It also records whether the list sits at its
 * top, in two flags that the refresh listener and the handle callback read.
 */
package com.neusoft.snap.activities.group;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class VerifyScrollListener implements AbsListView.OnScrollListener {
    final VerifyActivity activity;

    VerifyScrollListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean footerVisible = false;
        try {
            footerVisible = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
        } catch (Exception e) {
            footerVisible = false;
        }
        if (footerVisible && activity.hasMore) {
            activity.footerText.setText(R.string.load_ing);
            activity.footerProgress.setVisibility(View.VISIBLE);
            // A fetch starts only when no request is in flight and the footer has not been
            // switched by a short page.
            if (!activity.loadingData && !activity.footerLoading) {
                activity.loadApplications();
            }
        }

        activity.atFirstPosition = false;
        try {
            if (view.getFirstVisiblePosition() == 0) {
                activity.atFirstPosition = true;
            }
        } catch (Exception e) {
            activity.atFirstPosition = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            activity.scrolledToTop = false;
        } else {
            // For example, first item 0 with 5 rows visible sets scrolledToTop; with 9 or more
            // rows visible it becomes false.
            if (visibleItemCount >= 9) {
                activity.scrolledToTop = false;
            } else {
                activity.scrolledToTop = true;
            }
        }
    }
}
