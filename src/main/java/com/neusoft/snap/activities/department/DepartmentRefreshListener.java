/*
 * Pull-to-refresh hook for DepartmentActivity: a refresh reloads the department list in mode "1",
 * and pull and reset need no action.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.views.RefreshableView;

class DepartmentRefreshListener implements RefreshableView.OnRefreshListener
{
    final DepartmentActivity activity;

    DepartmentRefreshListener(DepartmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        // "1" makes DepartmentListCallback take its refresh branch instead of the initial-load
        // one.
        activity.loadDepts("1");
    }

    public void onPull()
    {
    }

    public void onReset()
    {
    }
}
