/*
 * Reloads the groups in mode "1" on pull-to-refresh only while the activity's refreshing flag is
 * set; otherwise it ends the refresh gesture immediately.
 */
package com.neusoft.snap.activities.feed;

import com.neusoft.snap.views.PullToRefreshListView;

class GroupRefreshListener implements PullToRefreshListView.OnRefreshListener {
	
	final PersonalGroupActivity activity;
	
	GroupRefreshListener(PersonalGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		if (activity.refreshing) {
			activity.loadGroups("1");
		} else {
			activity.groupsListView.onRefreshComplete();
		}
	}
}
