/*
 * Reads the current user's per-group contact counts from the local address database and posts them
 * to the activity's handler as message 7. There they update the group counts and hide the
 * progress. The database helper is created on first use and stored on the activity, where the
 * other tasks reuse it.
 */
package com.neusoft.snap.activities.addresslist;

import android.os.Message;

/**
 * 文件名：LoadLocalAddressTask.java
 * 功能描述：加载进行分组的本地通讯录数据任务类
 */
class LoadLocalAddressTask implements Runnable {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 加载进行分组的本地通讯录数据任务类构造函数
     *
     * @param addressListMainActivity 父activity
     */
    LoadLocalAddressTask(AddressListMainActivity addressListMainActivity) {
        activity = addressListMainActivity;
    }

    @Override
    public void run() {
        if (activity.addressManager == null) {
            activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
        }
        android.support.v4.util.ArrayMap<String, Integer> groupCounts = activity.addressManager.getGroupCounts
                (activity.currentUserId);

        Message message = activity.handler.obtainMessage();
        message.what = 7;
        message.obj = groupCounts;
        activity.handler.sendMessage(message);
    }
}
