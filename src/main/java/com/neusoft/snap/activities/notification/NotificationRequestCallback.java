/*
 * Handles the reply to one notification request, keyed by the load type it was created with.
 * onSuccess parses the response into the activity's allNotifications: for type "0" it fills the
 * list and sets a new adapter, for "1" it replaces the list contents, and for "2" it appends them.
 * onFailure undoes the page step or drops the data. onFinish then sets the footer, hasMore, the
 * refresh state or the no-data layout according to whether allNotifications is null, and it always
 * clears loading.
 */
package com.neusoft.snap.activities.notification;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.NotificationAdapter;
import com.neusoft.snap.reponse.NotificationResponse;

import org.json.JSONObject;

/**
 * 请求回调
 */
class NotificationRequestCallback extends HttpResponseHandler {
    
    final NotificationActivity activity;
    /**
     * Load type "0", "1" or "2", as passed to loadNotifications.
     */
    final String type;
    
    /**
     * 构造函数
     * 
     * @param activity NotificationActivity 引用
     * @param type 请求类型（0-初始加载，1-刷新，2-加载更多）
     */
    NotificationRequestCallback(NotificationActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }
    
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.response = new NotificationResponse();
        activity.response.parseJson(response);
        // If the parse yields null, all three branches are skipped, and onFinish takes the no-data
        // path for types "0" and "1".
        activity.allNotifications = activity.response.getMLAllNotificationVOs();
        if ("0".equals(type) && activity.allNotifications != null) {
            activity.displayedNotifications.clear();
            activity.displayedNotifications.addAll(activity.allNotifications);
            activity.adapter = new NotificationAdapter(activity, activity.displayedNotifications);
            activity.listView.setAdapter(activity.adapter);
        }
        if ("1".equals(type) && activity.allNotifications != null) {
            activity.displayedNotifications.clear();
            activity.displayedNotifications.addAll(activity.allNotifications);
            // The adapter from the type "0" load wraps displayedNotifications itself, so refilling
            // that list and notifying is enough.
            activity.adapter.notifyDataSetChanged();
        }
        if ("2".equals(type) && activity.allNotifications != null) {
            activity.displayedNotifications.addAll(activity.allNotifications);
            activity.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onFailure(Throwable error, String content) {
        // A failed load-more steps back the advanced page and keeps the list, so scrolling asks for
        // the page again. A failed first load or refresh drops the previous page so onFinish does
        // not reuse it.
        if ("2".equals(type)) {
            activity.pageIndex--;
        } else {
            activity.allNotifications = null;
        }
    }
    
    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
        if (activity.allNotifications != null) {
            if ("0".equals(type) || "1".equals(type)) {
                activity.pageIndex = 0;
                activity.listView.onRefreshComplete();
            }
            // 15 items are treated as a full page. For example, 15 items keep the loading footer
            // and hasMore, while 9 items show the already-loaded text and stop further load-more.
            if (activity.allNotifications.size() < 15) {
                activity.footerText.setText(R.string.already_load_data);
                activity.footerProgress.setVisibility(View.GONE);
                activity.hasMore = false;
            } else {
                activity.footerText.setText(R.string.load_ing);
                activity.footerProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if ("0".equals(type) || "1".equals(type)) {
                // noNetwork is set here as well, so the next successful load rebuilds the list
                // layout that the no-data layout replaced.
                activity.noNetwork = true;
                activity.clearContent();
                activity.addContentLayout(R.layout.notification_nodata);
            }
        }
        // Cleared last, after every outcome, so that the scroll listener can send the next
        // request.
        activity.loading = false;
    }
}
