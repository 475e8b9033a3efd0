/*
 * Click handler bound to department rows in DepartmentMemberAdapter, used for superior and
 * subordinate departments alike. It starts the department home page with that row's deptId, using
 * the adapter's context.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.department.HomePageActivity;
import com.neusoft.snap.vo.SuperiorDeptVO;

class SuperiorDeptClickListener implements View.OnClickListener{
	final DepartmentMemberAdapter outerAdapter;
	final SuperiorDeptVO superiorDept;

	SuperiorDeptClickListener(DepartmentMemberAdapter mAdapter, SuperiorDeptVO mSuperiorDept) {
		outerAdapter = mAdapter;
		superiorDept = mSuperiorDept;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.setClass(outerAdapter.context, HomePageActivity.class);
        intent.putExtra("deptId", superiorDept.getDeptId());
        outerAdapter.context.startActivity(intent);
	}
}
