/*
 * Calls finishWithSelection on the activity behind MyDeptListActivity's department list refresher
 * whenever the attached view is clicked.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MyDeptListActivity.DeptListRefresher holder;

    RefreshClickListener(MyDeptListActivity.DeptListRefresher deptListRefresher) {
        this.holder = deptListRefresher;
    }

    @Override
    public void onClick(View v) {
        this.holder.activity.finishWithSelection();
    }
}
