/*
 * On the title back button, sends a result broadcast with 0, sets the activity result to -9 with
 * an empty intent, then finishes the activity.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * 标题"返回"点击回调
 */
class HeaderBackClickListener implements View.OnClickListener {
	
	final FeedDetailActivity activity;
	
	HeaderBackClickListener(FeedDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.sendResultBroadcast(0);
		Log.e("设置回调", "头部回调");
		Intent i = new Intent();
		activity.setResult(-9, i);
		activity.finish();
	}
}
