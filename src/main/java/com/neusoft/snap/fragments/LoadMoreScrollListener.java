/*
 * Drives paging for TaskNotificationFragment's list. Each scroll-state change is forwarded to the
 * list view. Then, once notificationList exists, it checks whether the footer is the last visible
 * row. If so and refreshEnabled is set, it shows the loading footer and starts a mode-2 (append)
 * load unless one is already running. It also records in atTop whether the first row is visible.
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final TaskNotificationFragment fragment;

	LoadMoreScrollListener(TaskNotificationFragment taskNotificationFragment) {
		this.fragment = taskNotificationFragment;
	}

	/**
	 * 当滚动状态改变时调用
	 *
	 * @param view
	 *            滚动的View
	 * @param scrollState
	 *            当前的滑动状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.listView.onScrollStateChanged(view, scrollState);
		if (fragment.notificationList != null) {
			boolean scrolledToBottom = false;
			try {
				scrolledToBottom = view.getPositionForView(fragment.footerView) == view
						.getLastVisiblePosition();
			} catch (Exception e) {
				scrolledToBottom = false;
			}
			if (scrolledToBottom && fragment.refreshEnabled) {
				fragment.footerMoreText.setText(R.string.load_ing);
				fragment.footerProgress.setVisibility(View.VISIBLE);
				// The footer text changes even while a load runs. The loading flag only stops a
				// second request from starting.
				if (!fragment.loading) {
					fragment.loadNotifications(2);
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
				fragment.atTop = false;
			}
		}

	}

	/**
	 * 滚动时调用
	 *
	 * @param firstVisibleItem
	 *            第一个可见Item 的 序号
	 * @param visibleItemCount
	 *            当前一页显示的item 数
	 * @param totalItemCount
	 *            ListView 的Item 总数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
	}
}
