/*
 * Passes the full search field text to filterGroups on every change, so the group list is filtered
 * as the user types; the before and after callbacks are empty.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class GroupSearchWatcher implements TextWatcher {

	final GroupListActivity activity;

	GroupSearchWatcher(GroupListActivity groupListActivity) {
		super();
		activity = groupListActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		activity.filterGroups(text.toString());
	}
}
