package com.neusoft.snap.activities.department;

import android.view.View;

class DeptNodeClickListener implements View.OnClickListener {

  final OrgAdapter adapter;
  
  DeptNodeClickListener(OrgAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v) {
    // The tag must be a non-null DeptInfo. Opens the member panel for that department.
    DeptInfo info = (DeptInfo)v.getTag();
    adapter.activity.switchToMemberPanel(info.deptId, info.deptName, info.memberCount);
  }
}
