package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class DeptSearchWatcher implements TextWatcher {
	final DeptActivity activity;

	DeptSearchWatcher(DeptActivity deptactivity) {
		super();
		activity = deptactivity;
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {

	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Filters on every keystroke with the full current text. An empty box passes an empty
		// string.
		activity.filterDepts(charsequence.toString());

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
