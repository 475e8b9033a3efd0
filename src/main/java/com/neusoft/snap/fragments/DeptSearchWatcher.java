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

	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3)
	{
	}

	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
	{
		// Refilters on every change. An empty string restores the full lists.
		fragment.filterDepts(s.toString());
	}
}
