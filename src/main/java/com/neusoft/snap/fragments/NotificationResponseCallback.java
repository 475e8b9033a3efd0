/*
 * Applies a notification reply to NotificationFragment according to its load mode. Mode "0"
 * replaces the displayed list and binds a new adapter, "1" replaces the contents behind the
 * existing adapter, and "2" appends a page. onFinish then dismisses the loading dialog, resets
 * paging, updates the footer and clears the loading flag.
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.TextView;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.NotificationAdapter;
import com.neusoft.snap.reponse.NotificationResponse;

import org.json.JSONObject;

class NotificationResponseCallback extends HttpResponseHandler {

    final NotificationFragment fragment;

    final String loadMode;

    NotificationResponseCallback(NotificationFragment fragment, String loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        fragment.response = new NotificationResponse();
        fragment.response.parseJson(response);
        // The parsed list stays in fragment.notifications, which onFinish and the scroll listener
        // read; a null list skips all three branches.
        fragment.notifications = fragment.response.getMLAllNotificationVOs();
        //从第一页或者是重新加载，这里会被执行
        if ("0".equals(loadMode) && fragment.notifications != null) {
            fragment.displayedNotifications.clear();
            fragment.displayedNotifications.addAll(fragment.notifications);
            fragment.adapter = new NotificationAdapter(fragment.getActivity(), fragment.displayedNotifications);
            fragment.listView.setAdapter(fragment.adapter);
        }
        //下拉刷新会被执行
        if ("1".equals(loadMode) && fragment.notifications != null) {
            fragment.displayedNotifications.clear();
            fragment.displayedNotifications.addAll(fragment.notifications);
            // Modes 1 and 2 reuse the adapter bound by an earlier mode 0 load, which wraps the
            // same displayedNotifications list changed here.
            fragment.adapter.notifyDataSetChanged();
        }
        //向下拉动加载下一页会被执行
        if ("2".equals(loadMode) && fragment.notifications != null) {
            fragment.displayedNotifications.addAll(fragment.notifications);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable e, String errorMsg) {

    }

    @Override
    public void onFinish() {
        fragment.loadingDialog.dismiss();
        if (fragment.notifications != null) {
            //第一页或者刷新
            if ("0".equals(loadMode) || "1".equals(loadMode)) {
                fragment.page = 0;//重置page
                fragment.listView.onRefreshComplete();//刷新隐藏
            }
            // A reply of 15 or more items means more may follow. For example, 15 keeps the loading
            // footer, while 14 shows the already-loaded text and sets hasMore false.
            boolean tempHasMore = fragment.notifications.size() >= 15;
            if (!tempHasMore) {
                fragment.footerMoreText.setText(R.string.already_load_data);
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.hasMore = false;
            } else {
                fragment.footerMoreText.setText(R.string.load_ing);
                fragment.footerProgress.setVisibility(View.VISIBLE);
            }

        } else {
            // A null list after a first-page or refresh load swaps in the no-data layout and sets
            // noNetwork, so the next load rebuilds the list layout.
            if ("0".equals(loadMode) || "1".equals(loadMode)) {
                //替换进noData
                fragment.noNetwork = true;
                fragment.clearLayout();
                fragment.showLayout(R.layout.notification_nodata);
                fragment.noDataText = (TextView) fragment.getView().findViewById(R.id.noti_nodata_text);
                fragment.noDataText.setOnClickListener((View.OnClickListener) fragment.getActivity());
            }
        }
        fragment.loading = false;
    }
}
