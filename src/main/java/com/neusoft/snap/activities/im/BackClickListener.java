/*
 * Finishes the group list activity on any click of the view it is attached to.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final GroupListActivity activity;

	BackClickListener(GroupListActivity groupListActivity) {
		super();
		activity = groupListActivity;
	}

	@Override
	public void onClick(View view) { 
		activity.finish();
	}
}
