/*
 * Opens the member panel for the department summary row tapped in the organization list, using the
 * DeptInfo that the row view must carry as its tag.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.OrgAdapter;

import android.view.View;

import com.neusoft.snap.activities.department.OrganizationListActivity.DeptInfo;

class DeptNodeClickListener implements View.OnClickListener {

  final OrgAdapter adapter;
  
  DeptNodeClickListener(OrgAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v) {
    DeptInfo info = (DeptInfo)v.getTag();
    adapter.activity.switchToMemberPanel(info.deptId, info.deptName, info.memberCount);
  }
}
