/*
 * Filters the department's members on every text change by passing the whole current field text to
 * filterMembers; the before and after callbacks do nothing.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class DeptMemSearchWatcher implements TextWatcher {
	
	final DeptMemActivity activity;

	DeptMemSearchWatcher(DeptMemActivity deptMemActivity) {
		super();
		activity = deptMemActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		activity.filterMembers(text.toString());
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}	
}
