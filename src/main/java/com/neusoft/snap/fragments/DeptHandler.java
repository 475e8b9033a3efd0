/*
 * Handler through which worker threads and HTTP callbacks report back to DeptListFragment. Message
 * 1 redraws the existing adapter after a pull-to-refresh, 2 builds the adapter from database rows
 * after a cache load, and 3 and 4 show the same failure toast.
 */
package com.neusoft.snap.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.neusoft.snap.adapter.DepartmentAdapter;

class DeptHandler extends Handler
{

	final DeptListFragment	fragment;

	DeptHandler(DeptListFragment deptListFragment)
	{
		fragment = deptListFragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 1:
				fragment.deptAdapter.notifyDataSetChanged();
				fragment.refreshableView.finishRefreshing();
				break;
			case 2:
				// An empty cache leaves the list without an adapter, but the search watcher is
				// still bound.
				if(fragment.allDepts.size() > 0)
				{
					fragment.memberDepts = fragment.deptDao.getMemberDepts();
					fragment.nonMemberDepts = fragment.deptDao.getNonMemberDepts();
					fragment.deptAdapter = new DepartmentAdapter(fragment.getActivity(),
							fragment.deptDao.getMemberDepts(), fragment.deptDao.getNonMemberDepts());
					fragment.deptListView.setAdapter(fragment.deptAdapter);
				}
				fragment.bindSearchWatcher();
				break;
			case 3:
				Toast.makeText(fragment.getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(fragment.getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
