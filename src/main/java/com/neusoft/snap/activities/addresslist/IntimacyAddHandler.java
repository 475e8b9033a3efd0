/*
 * Handles messages for the contact add screen. Every message first hides the progress indicator.
 * Code 1 then starts loading contacts in the background, and code 2 binds the adapter to the list
 * view and refreshes it. Any other code only hides the progress.
 */
package com.neusoft.snap.activities.addresslist;

import android.os.Handler;
import android.os.Message;

/**
 * 文件名：IntimacyAddHandler.java
 * 功能描述：联系人添加列表handler
 */
class IntimacyAddHandler extends Handler {

    /**
     * 父activity
     */
    final IntimacyAddListActivity activity;

    /**
     * 联系人添加列表handler构造函数
     * @param intimacyAddListActivity 父activity
     */
    IntimacyAddHandler(IntimacyAddListActivity intimacyAddListActivity) {
        activity = intimacyAddListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        activity.hideProgress();
        switch (message.what) {
            case 1:
                activity.loadContactsInBackground();
                break;
            case 2:
                // If no adapter has been built yet, code 2 only hides the progress.
                if (activity.adapter != null) {
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
