/*
 * Shows the clear-log dialog supplied by the info panel whenever the attached view is clicked.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class DialogShowListener implements View.OnClickListener {
	final ChatDetailInfoActivity.ChatInfoPanel owner;

	DialogShowListener(ChatDetailInfoActivity.ChatInfoPanel panel) {
		super();
		owner = panel;
	}

	@Override
	public void onClick(View view) {
		owner.getClearLogDialog().show();
	}
}
