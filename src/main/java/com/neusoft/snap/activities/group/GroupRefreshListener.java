/*
 * Connects the group list's pull-to-refresh frame to a network reload. Passing false for
 * showLoading keeps the progress bar hidden, makes GroupsLoadCallback post message 2 instead of
 * building a new adapter, and has it end the refresh header in onFinish.
 */
package com.neusoft.snap.activities.group;

import android.view.View;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;

class GroupRefreshListener implements PtrHandler {
    final GroupActivity activity;

    GroupRefreshListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout mPtrFrame) {
        activity.loadGroups(activity.allGroupsPath, false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
