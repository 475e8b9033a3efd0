package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.MemberPanel;

import android.view.View;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;

/**
 * Connects the member panel's pull-to-refresh frame to reloading employees. A pull starts only
 * when PtrDefaultHandler finds the content can be pulled down, and it reloads the current
 * department's employees with false as the second argument.
 */
class PullRefreshHandler implements PtrHandler {

  final MemberPanel adapter;
  
  PullRefreshHandler(MemberPanel adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onRefreshBegin(PtrFrameLayout frame) {
    adapter.activity.loadEmployees(adapter.activity.getDeptId(), false);
  }

  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
  }
}
