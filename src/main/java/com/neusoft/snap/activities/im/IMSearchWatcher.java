/*
 * Starts a search with the full field text on every change. UserSearchCallback later drops any
 * reply whose keyword no longer matches the field.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class IMSearchWatcher implements TextWatcher {
	final IMSearchActivity activity;

	IMSearchWatcher(IMSearchActivity searchActivity) {
		super();
		activity = searchActivity;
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
		activity.search(text.toString());
	}
}
