/*
 * Reloads the completed tasks when the list is pulled down. Mode 1 makes the response handler end
 * the list's refresh state when the request finishes.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class CompleteRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
    final CompleteTaskFragment fragment;
    CompleteRefreshListener(CompleteTaskFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        fragment.loadTasks(1);
    }
}
