/*
 * Acts as the confirm action of the permission-explanation dialog. It hides the title bar's right
 * area and clears that area's click listener so it cannot fire again. It then asks the activity to
 * request the contacts permission, reaching the title bar and activity through the owning
 * PhoneListDialogClickListener.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * 文件名：DismissPhoneListClickListener.java
 * 功能描述：获取通讯录权限文字说明隐藏触发方法，主要是调用动态权限申请
 */
class DismissPhoneListClickListener implements View.OnClickListener {

    /**
     * 父监听器
     */
    final PhoneListDialogClickListener owner;

    /**
     * 构造函数
     */
    DismissPhoneListClickListener(PhoneListDialogClickListener phoneListDialogClickListener) {
        owner = phoneListDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        owner.titleBar.getRightLayout().setVisibility(View.GONE);
        owner.titleBar.setRightLayoutClickListener(null);
        owner.activity.requestContactsPermission();
    }
}
