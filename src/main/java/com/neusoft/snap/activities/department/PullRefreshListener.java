/*
 * Lets a pull-to-refresh frame reload NewOrgMemberListActivity's members: a pull is allowed only
 * when PtrDefaultHandler.checkContentCanBePulledDown agrees, and a started refresh calls
 * loadMembers with the activity's deptId and false.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;

class PullRefreshListener implements PtrHandler {
    final NewOrgMemberListActivity activity;

    PullRefreshListener(NewOrgMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        this.activity.loadMembers(this.activity.getDeptId(), false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
