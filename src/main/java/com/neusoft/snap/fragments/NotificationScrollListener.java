/*
 * Scroll-state listener for the notification list. It forwards each state change to the
 * pull-to-refresh list. Then, while fragment.notifications is non-null, it starts a mode "2"
 * next-page load when the footer is the last visible row. It also records whether the first row is
 * visible, which the refresh listener reads.
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class NotificationScrollListener implements AbsListView.OnScrollListener {

    final NotificationFragment fragment;

    NotificationScrollListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.listView.onScrollStateChanged(view, scrollState);
        if (fragment.notifications != null) {
            boolean onBottom = false;
            try {
                // Any exception from this lookup counts as not being at the bottom.
                if (view.getPositionForView(fragment.footerView) == view.getLastVisiblePosition()) {
                    onBottom = true;
                }
            } catch (Exception e) {

            }
            if (onBottom && fragment.hasMore) {
                // The footer shows loading even when a request is already running; only the new
                // request is skipped while loading is true.
                fragment.footerMoreText.setText(R.string.load_ing);
                fragment.footerProgress.setVisibility(View.VISIBLE);
                if (!fragment.loading) {
                    // notificationType is always one of the four entries, so exactly one check
                    // matches and sends the current type in mode "2".
                    if (fragment.notificationType.equals(fragment.notificationTypes[0])) {
                        fragment.loadNotifications(fragment.notificationTypes[0], "2");
                    }
                    if (fragment.notificationType.equals(fragment.notificationTypes[1])) {
                        fragment.loadNotifications(fragment.notificationTypes[1], "2");
                    }
                    if (fragment.notificationType.equals(fragment.notificationTypes[2])) {
                        fragment.loadNotifications(fragment.notificationTypes[2], "2");
                    }
                    if (fragment.notificationType.equals(fragment.notificationTypes[3])) {
                        fragment.loadNotifications(fragment.notificationTypes[3], "2");
                    }
                }
            }
            fragment.atTop = false;
            try {
                if (view.getFirstVisiblePosition() == 0) {
                    fragment.atTop = true;
                } else {
                    fragment.atTop = false;
                }
            } catch (Exception e) {
                // An exception clears atTop, which stops pull-to-refresh from reloading.
                fragment.atTop = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
