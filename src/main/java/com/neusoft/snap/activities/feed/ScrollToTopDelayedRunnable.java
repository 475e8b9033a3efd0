/*
 * When run, scrolls the refreshable scroll view inside FeedDetailActivity fully up, just as
 * ScrollToTopRunnable does.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

class ScrollToTopDelayedRunnable implements Runnable {
	
	final FeedDetailActivity activity;
	
	ScrollToTopDelayedRunnable(FeedDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.scrollView.getRefreshableView().fullScroll(View.FOCUS_UP);
	}
}
