/*
 * Runs filterDepts with the full field text after each change in the department search box; the
 * other two text-watcher callbacks are empty.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class DeptSearchWatcher implements TextWatcher {
	final DeptActivity activity;

	DeptSearchWatcher(DeptActivity deptActivity) {
		super();
		activity = deptActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		activity.filterDepts(text.toString());

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
