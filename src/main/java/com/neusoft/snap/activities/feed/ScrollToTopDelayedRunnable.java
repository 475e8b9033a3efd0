package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.ScrollView;

class ScrollToTopDelayedRunnable implements Runnable {
	
	final FeedDetailActivity activity;
	
	ScrollToTopDelayedRunnable(FeedDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		((ScrollView) activity.scrollView.getRefreshableView()).fullScroll(View.FOCUS_UP);
	}
}
