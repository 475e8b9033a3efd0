/*
 * Turns a pull-to-refresh gesture into a task reload with pageType 1, which refreshes the existing
 * adapter.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.PullToRefreshListViewGai;

// 下拉刷新列表所用listener
class WaitRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener {
	final WaitTodoFragment fragment;

	WaitRefreshListener(WaitTodoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadTasks(1, 0);

	}
}
