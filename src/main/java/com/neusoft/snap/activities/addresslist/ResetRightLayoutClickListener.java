package com.neusoft.snap.activities.addresslist;

import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;

/**
 * 文件名：ResetRightLayoutClickListener.java
 * 功能描述：标题栏自定义右端字段点击事件监听器，点击后清除权限提示部分信息并进行动态权限申请准备工作
 */
class ResetRightLayoutClickListener implements View.OnClickListener {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 标题栏
     */
    final SnapTitleBar titleBar;

    /**
     * 标题栏自定义右端字段点击事件监听器构造函数
     *
     * @param addressListMainActivity 父activity
     * @param snapTitleBar            标题栏
     */
    ResetRightLayoutClickListener(AddressListMainActivity addressListMainActivity, SnapTitleBar snapTitleBar) {
        activity = addressListMainActivity;
        titleBar = snapTitleBar;
    }

    @Override
    public void onClick(View view) {
        // Hiding the right field and clearing its listener first stops a second tap from starting
        // another permission request.
        titleBar.getRightLayout().setVisibility(View.GONE);
        titleBar.setRightLayoutClickListener(null);
        activity.requestContactsPermission();
    }
}
