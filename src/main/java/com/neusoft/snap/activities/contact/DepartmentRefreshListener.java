/*
 * Pull-to-refresh listener that reloads the department's members from deptEmployeesUrl and deptId,
 * passing false as the third argument; pull-down and completion events are ignored.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.snap.views.RefreshableView;

class DepartmentRefreshListener implements RefreshableView.OnRefreshListener {

    final DepartmentMemActivity activity;

    DepartmentRefreshListener(DepartmentMemActivity activity) {
        super();
        this.activity = activity;
    }

    public void onRefresh() {
        this.activity.loadDeptMembers(this.activity.deptEmployeesUrl, this.activity.deptId, false);
    }

    public void onPullDown() {

    }

    public void onRefreshComplete() {

    }
}
