/*
 * Decides what a pull-to-refresh on the group chat loads. With the activity's isRefreshing flag
 * set it requests a history page, otherwise it loads earlier history. Whether a pull may start is
 * left to PtrDefaultHandler's content check for the frame, content and header.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler{
    final TalkGroupChatActivity activity;

    PullRefreshHandler(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onRefreshBegin(PtrFrameLayout frame) {
        if(this.activity.isRefreshing) {
            this.activity.requestHistoryPage();
        } else {
            this.activity.loadEarlierHistory();
        }

    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
