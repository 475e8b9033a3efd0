/*
 * Pull-down refresh handler for the chat message list. A pull fetches history from the server
 * while the activity's isRefreshing flag is set, and otherwise loads older messages. Whether a
 * pull may start at all is decided by the default check that the content can be pulled down.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;

/**
 * PtrRefreshListener - 下拉刷新回调
 */
class PtrRefreshListener implements PtrHandler {
    final ChatActivity activity;
    
    PtrRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (activity.isRefreshing) {
            activity.fetchHistoryFromServer();
        } else {
            activity.loadOlderMessages();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
