/*
 * Pull-to-refresh handler: it reloads page 0 of the current type in mode "1" only when the list
 * was last seen at its top, and otherwise just closes the refresh header.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.PullToRefreshListView;

class NotificationRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final NotificationFragment fragment;

    NotificationRefreshListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.atTop) {
            fragment.loadNotifications(fragment.notificationType, "1");
        } else {
            fragment.listView.onRefreshComplete();//自刷新
        }
    }

}
