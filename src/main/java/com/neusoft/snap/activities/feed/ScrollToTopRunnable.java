/*
 * Fully scrolls the scroll view wrapped by the activity's pull-to-refresh view to its top; the
 * action is identical to ScrollToTopDelayedRunnable.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

/**
 * 回到顶部
 */
class ScrollToTopRunnable implements Runnable {
	
	final FeedDetailActivity activity;
	
	ScrollToTopRunnable(FeedDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.scrollView.getRefreshableView().fullScroll(View.FOCUS_UP);
	}
}
