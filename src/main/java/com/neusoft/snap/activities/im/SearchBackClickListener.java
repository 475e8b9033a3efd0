/*
 * Finishes the search activity on any click of the view this listener is attached to.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
	final IMSearchActivity activity;

	SearchBackClickListener(IMSearchActivity searchActivity) {
		super();
		activity = searchActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
