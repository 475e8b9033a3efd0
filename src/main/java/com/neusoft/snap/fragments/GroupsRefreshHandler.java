/*
 * Connects the pull-to-refresh layout to GroupsFragment. A pull requests the group list again with
 * showLoading false, and a pull may start only when PtrDefaultHandler reports that the content can
 * be pulled down.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;

class GroupsRefreshHandler implements PtrHandler {
    final GroupsFragment fragment;

    GroupsRefreshHandler(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        fragment.requestGroups(fragment.requestPath, false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
