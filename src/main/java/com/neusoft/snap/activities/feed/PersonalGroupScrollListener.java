/*
 * Watches the group list's scrolling on PersonalGroupActivity to fetch the next page and to track
 * whether the list sits at its top. Each scroll-state change is first passed on to the
 * pull-to-refresh list. If the footer row is then the last visible row, more groups exist and no
 * request is running, loadGroups("2") is called. The activity's refreshing flag is set to whether
 * the first row is visible.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class PersonalGroupScrollListener implements OnScrollListener {

	/** 自身的Activity对象 **/
	final PersonalGroupActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            调用此监听器的activity对象
	 */
	PersonalGroupScrollListener(PersonalGroupActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当滚动状态改变调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastItem = 1;
		// This is forwarded before the early return, so the pull-to-refresh view keeps its own
		// scroll handling even while the buffer is empty.
		activity.groupsListView.onScrollStateChanged(view, scrollState);
		// 处理滚动到底部加载更多的逻辑
		if (activity.groupBuffer.size() == 0) {
			return;
		}

		try {
			// When the footer is not the last visible row, or the lookup throws, lastItem drops to
			// 0 and no page is requested.
			if (view.getPositionForView(activity.footerView) != view
					.getLastVisiblePosition()) {
				lastItem = 0;
			}
		} catch (Exception e) {
			lastItem = 0;
		}
		if (lastItem != 0 && activity.hasMore) {
			activity.footerMoreText.setText(com.neusoft.snap.R.string.load_ing);
			activity.footerProgress.setVisibility(View.VISIBLE);
			// The footer shows the loading text even while a request is already running; only the
			// loading flag prevents a duplicate request.
			if (!activity.loading) {
				activity.loadGroups("2");
			}
		}

		activity.refreshing = false;
		try {
			if (view.getFirstVisiblePosition() == 0) {
				activity.refreshing = true;
			} else {
				activity.refreshing = false;
			}
		} catch (Exception e) {
			activity.refreshing = false;
		}

	}

	/**
	 * 实现OnScrollListener接口的方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
