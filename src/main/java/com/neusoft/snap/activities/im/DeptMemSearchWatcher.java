package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class DeptMemSearchWatcher implements TextWatcher {
	
	final DeptMemActivity activity;

	DeptMemSearchWatcher(DeptMemActivity deptmemactivity) {
		super();
		activity = deptmemactivity;
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Filters on every keystroke with the full current text.
		activity.filterMembers(charsequence.toString());
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}	
}
