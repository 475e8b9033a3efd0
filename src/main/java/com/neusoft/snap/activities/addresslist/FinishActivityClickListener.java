/*
 * Closes the address list screen on click by finishing the activity given to the constructor; any
 * other cleanup is left to the activity itself.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * 文件名：FinishActivityClickListener.java
 * 功能描述：点击后关闭通讯录页面的事件监听器
 */
class FinishActivityClickListener implements View.OnClickListener {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 关闭通讯录页面事件监听器构造函数
     *
     * @param addressListMainActivity 父activity
     */
    FinishActivityClickListener(AddressListMainActivity addressListMainActivity) {
        activity = addressListMainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
