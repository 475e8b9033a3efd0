package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.ScrollView;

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
		((ScrollView) activity.scrollView.getRefreshableView()).fullScroll(View.FOCUS_UP);
	}
}
