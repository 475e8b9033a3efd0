/*
 * Pull-to-refresh listener for the department list; a refresh re-requests with type "1", so the
 * response only redraws the existing adapter.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.RefreshableView;

class DeptRefreshCallback implements RefreshableView.OnRefreshListener
{

	final DeptListFragment	fragment;

	DeptRefreshCallback(DeptListFragment deptListFragment)
	{
		fragment = deptListFragment;
	}

	public void onRefreshStart()
	{
	}

	public void onRefreshFinish()
	{
	}

	public void onRefresh()
	{
		fragment.loadDepts("1");
	}
}
