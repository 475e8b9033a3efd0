/*
 * Connects pull to refresh to the group member screen. A pull is allowed only when the content can
 * be pulled down, and a refresh requests the members again.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;

class PtrRefreshListener implements PtrHandler {
    final GroupMemberActivity callbackActivity;

    PtrRefreshListener(GroupMemberActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Passing false means no progress bar is shown, and on finish refreshComplete ends the
        // pull.
        this.callbackActivity.requestGroupMembers(this.callbackActivity.memberUrl, this.callbackActivity.groupId, false);
    }
}
