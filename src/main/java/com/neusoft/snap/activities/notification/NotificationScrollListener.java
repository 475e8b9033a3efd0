/*
 * Reacts to each scroll-state change of the notification list. It forwards the event to the
 * pull-to-refresh list, requests the next page when the footer is the last visible row and more
 * pages exist, and records whether the first row is visible. Until a response has set
 * allNotifications, only the forwarding runs, so neither load-more nor atTop is updated.
 */
package com.neusoft.snap.activities.notification;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

/**
 * ListView 滚动监听器
 */
class NotificationScrollListener implements AbsListView.OnScrollListener {
    
    final NotificationActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity NotificationActivity 引用
     */
    NotificationScrollListener(NotificationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.listView.onScrollStateChanged(view, scrollState);
        if (activity.allNotifications == null) {
            return;
        }
        boolean loadMore;
        try {
            // Any exception from the position lookup is treated as the footer not being the last
            // visible row.
            loadMore = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
        } catch (Exception e) {
            loadMore = false;
        }
        if (loadMore && activity.hasMore) {
            activity.footerText.setText(R.string.load_ing);
            activity.footerProgress.setVisibility(View.VISIBLE);
            // The footer shows loading text even while a request is in flight, but a new request
            // is sent only when loading is false.
            if (!activity.loading) {
                // currentType is always one of types, so exactly one of these four checks matches
                // and one load-more request with type "2" is sent.
                if(activity.currentType.equals(activity.types[0])){
                    activity.loadNotifications(activity.types[0], "2");
                }
                if(activity.currentType.equals(activity.types[1])){
                    activity.loadNotifications(activity.types[1], "2");
                }
                if(activity.currentType.equals(activity.types[2])){
                    activity.loadNotifications(activity.types[2], "2");
                }
                if(activity.currentType.equals(activity.types[3])){
                    activity.loadNotifications(activity.types[3], "2");
                }
            }
        }
        activity.atTop = false;
        try{
            // atTop is read by RefreshListener, which refreshes only when the first row was
            // visible.
            if (view.getFirstVisiblePosition() == 0) {
                activity.atTop = true;
            } else {
                activity.atTop = false;
            }
        }catch (Exception e){
            activity.atTop = false;
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
    }
}
