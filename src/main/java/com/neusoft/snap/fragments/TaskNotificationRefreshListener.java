/*
 * Pull-to-refresh handler for the task notification list: it reloads page 0 in mode 1 only when
 * the list is marked as at its top, and otherwise just closes the refresh header.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class TaskNotificationRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {


    final TaskNotificationFragment fragment;

    TaskNotificationRefreshListener(TaskNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.atTop) {
            fragment.loadNotifications(1);
        } else {
            fragment.listView.onRefreshComplete();//自刷新
        }
    }

}
