package com.neusoft.snap.activities.feed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keyboard state is inferred from layout height. If the root view minus rootLayout exceeds 100 px,
 * the keyboard counts as shown; for example 1920 − 1200 = 720 means shown.
 */
class FeedDetailKeyboardListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final FeedDetailActivity activity;

	 FeedDetailKeyboardListener(FeedDetailActivity feeddetailactivity) {
		activity = feeddetailactivity;
	}

	@Override
	public void onGlobalLayout() {
		// 根布局高度差超过100时认为软键盘已弹出
		if (activity.rootLayout.getRootView().getHeight()
				- activity.rootLayout.getHeight() > 100) {
			// 0 is View.VISIBLE.
			activity.attachmentLayout.setVisibility(0);
			activity.editToolsLayout.setVisibility(View.VISIBLE);

			activity.commentEdit.setFocusable(true);
			activity.commentEdit.requestFocus();

			activity.actionBarLayout.setVisibility(View.GONE);
			activity.editActionLayout.setVisibility(View.VISIBLE);

			activity.keyboardShown = true;
		} else {
			// 是否有显示要隐藏
			if (activity.attachments.size() == 0) {
				activity.attachmentLayout.setVisibility(View.GONE);
			} else {
				activity.attachmentLayout.setVisibility(View.VISIBLE);
			}
			activity.editToolsLayout.setVisibility(View.GONE);
			activity.actionBarLayout.setVisibility(View.VISIBLE);
			activity.editActionLayout.setVisibility(View.GONE);

			// keyboardShown is set but never cleared in this class. After the first show, every
			// hidden-state layout pass clears the comment text.
			if (activity.keyboardShown) {
				activity.commentEdit.setText("");
			}

		}
	}
}
