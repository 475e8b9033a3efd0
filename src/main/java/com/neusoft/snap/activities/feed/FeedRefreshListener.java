/*
 * On a pull-to-refresh of the feed detail scroll view, reloads the comments as a non-first load,
 * whose callback ends the gesture, and refreshes the counters.
 */
package com.neusoft.snap.activities.feed;

import android.widget.ScrollView;

import com.neusoft.snap.views.pulltorefresh.PullToRefreshBase;

/**
 * 动态下拉刷新回调
 */
class FeedRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	
	final FeedDetailActivity activity;
	
	FeedRefreshListener(FeedDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 重新加载
		activity.loadComments(activity.commentObtainUrl, activity.feedId, false);
		activity.updateCounters();
	}
}
