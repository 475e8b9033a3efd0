/*
 * Reacts to the pull stages of the profile list's zoom header by updating the activity's top
 * loading text and layout. onPullStart shows the layout with the pull prompt, and
 * onReleaseToRefresh switches to the release prompt. onPullEnd hides the layout again.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.views.PullToZoomListView;

/**
 * 下拉时的动作切换的触发事件
 */
class PersonalHomePullListener implements
		PullToZoomListView.PullToZoomStateCallback {
	final PersonalHomePageActivity activity;
	
	/**
	 * 构造函数 及 赋值
	 * @param activity 调用者
	 */
	PersonalHomePullListener(
			PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 显示松开刷新的提示文字
	 */
	@Override
	public void onReleaseToRefresh() {
		activity.headLoadingText.setText(R.string.pull_to_refresh_from_bottom_release_label);
	}

	/**
	 * 隐藏顶部刷新控件
	 */
	@Override
	public void onPullEnd() {
		activity.loadingLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示下拉刷新的提示文字和顶部刷新控件
	 */
	@Override
	public void onPullStart() {
		activity.headLoadingText.setText(R.string.pull_to_refresh_pull_label);
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
