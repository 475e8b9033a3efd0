/*
 * Drives paging and the sticky box on the profile feed list. onScrollStateChanged loads the next
 * page when the footer row is the last visible one, more feeds exist and no load is running.
 * onScroll shows stickBox whenever the first visible row index is above 0.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class PersonalHomeScrollListener implements
		AbsListView.OnScrollListener {
	final PersonalHomePageActivity activity;

	PersonalHomeScrollListener(PersonalHomePageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		/**
		 * 处理上拉至底的滚动加载的逻辑
		 */
		if (activity.feeds.size() == 0) {
			// Returning on an empty list keeps loadFeeds type "2" from reading the last element of
			// an empty feeds list.
			return;
		}
		boolean footerVisible = false;
		try {
			footerVisible = view.getPositionForView(activity.footerView) == view
					.getLastVisiblePosition();
		} catch (Exception e) {
			footerVisible = false;
		}
		if (footerVisible && activity.hasMore) {
			activity.footerMoreText.setText(R.string.load_ing);
			activity.footerProgress.setVisibility(View.VISIBLE);
			// The footer switches to the loading text even while a load is running; only
			// loadingMore prevents a second request.
			if (!activity.loadingMore) {
				activity.loadFeeds(activity.userId, "2");
			}
		}
	}

	/**
	 * 监听滚动控件的滚动动作
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Row 0 is the first row of the list, headers included, so any scroll past it shows
		// stickBox.
		if(firstVisibleItem > 0){
			activity.stickBox.setVisibility(View.VISIBLE);
		}else{
			activity.stickBox.setVisibility(View.INVISIBLE);
		}
	}
}
