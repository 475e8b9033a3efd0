/*
 * Worker-thread load of stored departments into allDepts, followed by message 2 so DeptHandler
 * builds the adapter on the handler's thread.
 */
package com.neusoft.snap.fragments;

import android.os.Message;

class DeptLoadRunnable implements Runnable
{

	final DeptListFragment	fragment;

	DeptLoadRunnable(DeptListFragment deptListFragment)
	{
		fragment = deptListFragment;
	}

	public void run()
	{
		fragment.allDepts = fragment.deptDao.loadDepts();
		Message msg = new Message();
		msg.what = 2;
		fragment.handler.sendMessage(msg);
	}
}
