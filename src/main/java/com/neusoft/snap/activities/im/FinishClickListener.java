/*
 * Finishes the given activity on any click of the view it is attached to.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 结束Activity
 */
class FinishClickListener implements View.OnClickListener {
	final AsSnapActivity activity;
	
	FinishClickListener(AsSnapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
