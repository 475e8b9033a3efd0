/*
 * Runs on each scroll-state change of the fans list. It forwards the event to the list view. When
 * the footer is the last visible row and hasMore holds, it starts a mode "2" load. Finally it sets
 * refreshing to whether the first visible row is 0, which FansRefreshListener reads.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class FansScrollListener implements AbsListView.OnScrollListener {
	
	final PersonalFansActivity activity;
	
	FansScrollListener(PersonalFansActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView list, int scrollState) {
		activity.fansListView.onScrollStateChanged(list, scrollState);
		// With no current page the method returns before the paging and refreshing steps, so
		// refreshing keeps its last value.
		if (activity.fanList == null || activity.fanList.size() == 0) {
			return;
		}
		boolean lastItemVisible = false;
		try {
			lastItemVisible = (list.getPositionForView(activity.footerView) == list
					.getLastVisiblePosition());
		} catch (Exception e) {

		}
		if (lastItemVisible && activity.hasMore) {
			activity.footerMoreText.setText(R.string.load_ing);
			activity.footerProgress.setVisibility(View.VISIBLE);
			// The footer switches to its loading text even while a load is running; the loading
			// flag only stops a second request.
			if (!activity.loading) {
				if (activity.type.equals("friends")) {
					activity.loadFans(activity.friendsUrl, "2");
				} else {
					activity.loadFans(activity.followersUrl, "2");
				}
			}
		}

		activity.refreshing = false;

		try {
			int firstVisibleItem = list.getFirstVisiblePosition();
			if (firstVisibleItem == 0) {
				activity.refreshing = true;
			} else {
				activity.refreshing = false;
			}
		} catch (Exception e) {
			activity.refreshing = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
