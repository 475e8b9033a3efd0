package com.neusoft.snap.activities.im;

import android.app.Activity;

import com.neusoft.snap.utils.ChatListUtils;

/**
 * 搜索加载线程
 */
class SearchLoadThread extends Thread {
    final IMSearchActivity activity;
    final boolean reloadData;
    final Activity callerActivity;

    SearchLoadThread(IMSearchActivity activity, boolean reloadData, Activity callerActivity) {
        this.activity = activity;
        this.reloadData = reloadData;
        this.callerActivity = callerActivity;
    }

    @Override
    public void run() {
        ChatListUtils.totalUnreadCount(activity.unreadMessages);
        // Only a reload re-sorts the unread entries, which AdapterRefreshRunnable hands to the
        // adapter on the UI thread; otherwise the adapter keeps its current entries.
        if(this.reloadData){
            activity.unreadEntries = ChatListUtils.sortedEntries(activity.unreadMessages);
        }
        // The refresh is posted to the caller's UI thread; with a null caller, no refresh or
        // empty-view update happens.
        if (callerActivity != null) {
            callerActivity.runOnUiThread(new AdapterRefreshRunnable(this));
        }
    }
}
