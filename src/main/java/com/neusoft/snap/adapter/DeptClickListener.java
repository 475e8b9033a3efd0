/*
 * Opens the member screen for the department at this row of the adapter's department list, passing
 * only that department's id in a new DeptInfo.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

//打开所选部门的成员界面
class DeptClickListener implements View.OnClickListener {			//本监听器，老规矩传入被调用的adapter和所在条目

	final DepartmentAdapter adapter;
	final int position;

	DeptClickListener(DepartmentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ContactHelper.DeptInfo info = new ContactHelper.DeptInfo();
		// The row is looked up at click time, so the list must still hold this position when
		// tapped.
		info.setDeptId(adapter.otherDepartments.get(position).getDeptId());
		ContactHelper.openDepartmentMembers(adapter.context, info);
	}

}
