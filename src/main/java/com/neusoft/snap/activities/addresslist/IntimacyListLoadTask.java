/*
 * Fetches the member count of each inner group for the current user and intimacy type into
 * innerCounts, then sends code 7 so that the main handler shows the counts.
 */
package com.neusoft.snap.activities.addresslist;

import android.os.Message;

/**
 * @description: 亲情联系人主页面加载任务(M)
 */
class IntimacyListLoadTask implements Runnable {
    final IntimacyListMainActivity activity;

    IntimacyListLoadTask(IntimacyListMainActivity intimacyListMainActivity) {
        activity = intimacyListMainActivity;
    }

    public void run() {
        // The database helper is created here only once and is kept in contactAdapter for later
        // loads.
        if (null == activity.contactAdapter) {
            activity.contactAdapter = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
        }
        activity.innerCounts = activity.contactAdapter.getInnerGroupCounts(activity.userId, activity.intimacyType);
        Message message = activity.handler.obtainMessage();
        message.what = 7;
        activity.handler.sendMessage(message);
    }
}
