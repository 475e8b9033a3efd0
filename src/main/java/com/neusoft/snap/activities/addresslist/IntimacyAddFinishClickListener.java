/*
 * Closes the contact add screen on click by finishing the IntimacyAddListActivity given to the
 * constructor; it keeps no other state and performs no other action.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * 文件名：IntimacyAddFinishClickListener.java
 * 功能描述：联系人添加列表点击后关闭页面的事件监听器
 */
class IntimacyAddFinishClickListener implements View.OnClickListener {

    /**
     * 父activity
     */
    final IntimacyAddListActivity activity;

    /**
     * 联系人添加列表关闭页面事件监听器构造函数
     * @param intimacyAddListActivity 父activity
     */
    IntimacyAddFinishClickListener(IntimacyAddListActivity intimacyAddListActivity) {
        activity = intimacyAddListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
