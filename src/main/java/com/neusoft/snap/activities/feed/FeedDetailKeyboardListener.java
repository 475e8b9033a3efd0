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

	 FeedDetailKeyboardListener(FeedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// 根布局高度差超过100时认为软键盘已弹出
		if (activity.rootView.getRootView().getHeight()
				- activity.rootView.getHeight() > 100) {
			activity.headLayout.setVisibility(View.VISIBLE);
			activity.inputLayout.setVisibility(View.VISIBLE);

			activity.commentEdit.setFocusable(true);
			activity.commentEdit.requestFocus();

			activity.bottomLayout.setVisibility(View.GONE);
			activity.commentLayout.setVisibility(View.VISIBLE);

			activity.mentionIdle = true;
		} else {
			// 是否有显示要隐藏
			if (activity.comments.size() == 0) {
				activity.headLayout.setVisibility(View.GONE);
			} else {
				activity.headLayout.setVisibility(View.VISIBLE);
			}
			activity.inputLayout.setVisibility(View.GONE);
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.commentLayout.setVisibility(View.GONE);

			// mentionIdle is cleared only while the @ picker is open, so hiding the keyboard then
			// keeps the typed text; any other hidden-state layout pass clears it.
			if (activity.mentionIdle) {
				activity.commentEdit.setText("");
			}

		}
	}
}
