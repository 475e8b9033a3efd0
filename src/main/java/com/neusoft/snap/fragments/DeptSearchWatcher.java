/*
 * Text watcher that refilters both department groups on every change in the search box; an empty
 * box restores the full groups.
 */
package com.neusoft.snap.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class DeptSearchWatcher implements TextWatcher
{

	final DeptListFragment	fragment;

	DeptSearchWatcher(DeptListFragment deptListFragment)
	{
		fragment = deptListFragment;
	}

	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		fragment.filterDepts(s.toString());
	}
}
