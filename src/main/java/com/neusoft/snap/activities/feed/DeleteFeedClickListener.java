package com.neusoft.snap.activities.feed;

import android.view.View;

/**
 * "删除动态"点击回调
 */
class DeleteFeedClickListener implements View.OnClickListener {
	
	final FeedDetailActivity activity;
	
	DeleteFeedClickListener(FeedDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Delete mode is set before refreshMenu so the rebuilt menu reflects it.
		activity.deleteMode = true;
		activity.refreshMenu();
		activity.headerTitle.setText("删除动态");
	}
}
