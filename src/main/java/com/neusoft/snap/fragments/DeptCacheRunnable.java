/*
 * Background task that saves allDepts through deptDao and then closes it; cacheSyncing is false
 * while it runs, so DeptListRequestCallback starts no second save meanwhile.
 */
package com.neusoft.snap.fragments;

class DeptCacheRunnable implements Runnable
{

	final DeptListRequestCallback	callback;

	DeptCacheRunnable(DeptListRequestCallback requestCallback)
	{
		callback = requestCallback;
	}

	public void run()
	{
		callback.fragment.cacheSyncing = false;
		callback.fragment.saveDepts(callback.fragment.allDepts);
		callback.fragment.deptDao.close();
		callback.fragment.cacheSyncing = true;
	}
}
