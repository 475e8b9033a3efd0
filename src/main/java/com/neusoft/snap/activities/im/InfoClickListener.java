/*
 * Calls the activity's exit2 when the attached view is clicked, and does nothing else.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
	final ChatDetailInfoActivity.ChatInfoPanel owner;

	InfoClickListener(ChatDetailInfoActivity.ChatInfoPanel panel) {
		super();
		owner = panel;
	}

	@Override
	public void onClick(View view) {
		owner.activity.exit2();
	}
}
