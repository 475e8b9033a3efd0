/*
 * Closes the activity's selection dialog without touching positionFlag, positionName or
 * selectedFlag, so the earlier choice stays in place.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

/**
 * Dialog取消按钮的点击回调
 */
class TrendsPositionDismissListener implements View.OnClickListener {
	
	final GetTrendsPositionActivity activity;
	
	TrendsPositionDismissListener(GetTrendsPositionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.selectionDialog.dismiss();
	}
}
