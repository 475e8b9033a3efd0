package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class GroupSearchWatcher implements TextWatcher {

	final GroupListActivity activity;

	GroupSearchWatcher(GroupListActivity grouplistactivity) {
		super();
		activity = grouplistactivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {

	}

	@Override
	public void onTextChanged(CharSequence charsequence, int start, int before,
			int count) {
		// Filters groups on every keystroke with the full current text.
		activity.filterGroups(charsequence.toString());
	}
}
