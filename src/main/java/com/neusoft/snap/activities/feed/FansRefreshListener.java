/*
 * Starts a mode "1" reload of the fans list from the friends or followers URL, chosen by type, but
 * only while the scroll listener has set refreshing. Otherwise it ends the refresh gesture at
 * once.
 */
package com.neusoft.snap.activities.feed;

import com.neusoft.snap.views.PullToRefreshListView;

class FansRefreshListener implements PullToRefreshListView.OnRefreshListener {
	
	final PersonalFansActivity activity;
	
	FansRefreshListener(PersonalFansActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		if (activity.refreshing) {
			if (activity.type.equals("friends")) {
				activity.loadFans(activity.friendsUrl, "1");
			} else {
				activity.loadFans(activity.followersUrl, "1");
			}
		} else {
			activity.fansListView.onRefreshComplete();
		}
	}
}
