package com.neusoft.snap.activities.addresslist;

/**
 * 文件名：SaveLocalAddressTask.java
 * 功能描述：删除数据库中当前用户原有的通讯录数据的任务类
 */
class SaveLocalAddressTask implements Runnable {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 删除原有通讯录数据任务类构造函数
     *
     * @param addressListMainActivity 父activity
     */
    SaveLocalAddressTask(AddressListMainActivity addressListMainActivity) {
        activity = addressListMainActivity;
    }

    @Override
    public void run() {
        // The helper is created lazily with the same arguments as in the other tasks.
        if (activity.addressManager == null) {
            activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
        }
        // Only deletes the current user's stored rows; nothing is written back.
        activity.addressManager.deleteAddressListByOwner(activity.currentUserId);
    }
}
