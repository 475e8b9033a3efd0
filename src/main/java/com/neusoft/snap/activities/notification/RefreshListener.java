/*
 * Pull-to-refresh handler for the notification list. When the list was last seen at its top, it
 * reloads the current tab as a refresh (type "1"). Otherwise it ends the refresh indicator at once
 * without sending a request.
 */
package com.neusoft.snap.activities.notification;

import com.neusoft.snap.views.PullToRefreshListView;

/**
 * 下拉刷新监听器
 */
class RefreshListener implements PullToRefreshListView.OnRefreshListener {
    
    final NotificationActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity NotificationActivity 引用
     */
    RefreshListener(NotificationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        if (activity.atTop) {
            activity.loadNotifications(activity.currentType, "1");
        } else {
            activity.listView.onRefreshComplete();
        }
    }
}
