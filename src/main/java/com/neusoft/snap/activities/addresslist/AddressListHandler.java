/*
 * Runs the address list's steps on the thread the handler is bound to, dispatching by message code
 * to the activity. Code 1 reloads and merges the list, 2 starts server sync, 3 binds the merged
 * list to the list view, 5 uploads one batch of numbers, 6 reports a data error and 7 applies
 * group counts. The tasks in this package post these codes instead of touching views themselves.
 */
package com.neusoft.snap.activities.addresslist;

import android.os.Handler;
import android.os.Message;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

/**
 * 文件名：AddressListHandler.java
 * 功能描述：通讯录列表核心消息处理器，通讯录列表的各项操作消息均走此handler
 */
class AddressListHandler extends Handler {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * handler构造函数
     *
     * @param addressListMainActivity 父activity
     */
    AddressListHandler(AddressListMainActivity addressListMainActivity) {
        this.activity = addressListMainActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                activity.loadAddressList(true);
                break;
            case 2:
                activity.startContactsSync();
                break;
            case 3:
                // The adapter is created on first display; afterwards only its data is swapped.
                if (activity.adapter == null) {
                    activity.adapter = new AddressListAdapter(activity, activity.thirdIntimacyList);
                } else {
                    activity.adapter.setData(activity.thirdIntimacyList);
                }
                // Setting the adapter again and notifying refreshes the rows; then the progress is
                // hidden and contact loading continues in the background.
                if (activity.adapter != null) {
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.hideProgress();
                activity.loadContactsInBackground();
                break;
            case 5:
                // obj is the JSON batch, arg2 the total count and arg1 is 1 for the last batch, as
                // posted by UploadVerificationTask.
                activity.uploadContacts((String) message.obj, message.arg2, message.arg1);
                break;
            case 6:
                ToastUtil.showToastResource(activity, R.string.data_error);
                activity.hideProgress();
                break;
            case 7:
                // obj is the per-group count map posted by LoadLocalAddressTask.
                android.support.v4.util.ArrayMap<String, Integer> groupCounts = (android.support.v4.util.ArrayMap<String, Integer>) message.obj;
                activity.updateIntimacyCounts(groupCounts);
                activity.hideProgress();
                break;
            default:

        }

    }
}
