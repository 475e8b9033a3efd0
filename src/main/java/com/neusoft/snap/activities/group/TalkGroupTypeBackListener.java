/*
 * Click listener that closes the talk-group type screen by finishing its activity.
 */
package com.neusoft.snap.activities.group;

import android.view.View;

class TalkGroupTypeBackListener implements View.OnClickListener {

	final TalkGroupTypeActivity activity;

	TalkGroupTypeBackListener(TalkGroupTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
