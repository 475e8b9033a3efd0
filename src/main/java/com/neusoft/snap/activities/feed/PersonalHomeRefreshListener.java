/*
 * Runs when the profile list is pulled to refresh. It sets the refreshing text, requests fresh
 * statistics and reloads the feeds with type "3", which sends an empty feedId and resets hasMore.
 */
package com.neusoft.snap.activities.feed;

import com.neusoft.snap.R;
import com.neusoft.snap.views.PullToZoomListView;

/**
 * 下拉刷新的触发事件
 */
class PersonalHomeRefreshListener implements
		PullToZoomListView.PullToZoomRefreshCallback {
	final PersonalHomePageActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            activity的调用者
	 */
	PersonalHomeRefreshListener(
			PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.headLoadingText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
		activity.requestApi(activity.userId, activity.statisticsPath);//加载粉丝，关注，群组
		activity.loadFeeds(activity.userId, "3");//加载动态
	}
}
