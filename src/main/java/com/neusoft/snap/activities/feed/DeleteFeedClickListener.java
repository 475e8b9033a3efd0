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
		// Delete mode is set before the panel opens so its confirm button deletes the feed.
		activity.deleteFeedMode = true;
		activity.showCommentPanel();
		activity.deleteCommentButton.setText("删除动态");
	}
}
