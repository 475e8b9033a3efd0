/*
 * Title-bar back handler that, unlike onBackPressed, skips web history and closes the screen at
 * once. It broadcasts the return event first when returnRefresh is set.
 */
package com.neusoft.snap.activities.webView;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WebViewBaseActivity activity;

	BackClickListener(WebViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getActivity() != null) {
			if (activity.returnRefresh) {
				activity.broadcastReturnFromH5();
			}
			activity.getActivity().finish();
		}
	}
}
