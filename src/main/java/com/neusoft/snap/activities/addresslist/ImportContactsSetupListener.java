/*
 * Two-step title bar setup for contact import. The first click relabels the title bar's right area
 * with the get-phone-book text. It also replaces the area's click listener with one that shows the
 * stored confirm dialog. The dialog therefore appears only on a later click of the right area, not
 * on this one; it is built by the caller and held here for DialogShowClickListener to reach.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;

/**
 * 文件名：ImportContactsSetupListener.java
 * 功能描述：更换标题栏右侧字段并触发导入通讯录信息事件监听器，点击后更改标题栏右侧字段，按键被按下后触发导入通讯录信息事件
 */
class ImportContactsSetupListener implements View.OnClickListener {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 标题栏
     */
    final SnapTitleBar titleBar;

    /**
     * 对话框
     */
    final ConfirmDialog dialog;

    /**
     * 更换标题栏右侧字段并触发导入通讯录信息事件监听器构造函数
     *
     * @param addressListMainActivity 父activity
     * @param snapTitleBar            标题栏
     * @param confirmDialog           对话框
     */
    ImportContactsSetupListener(AddressListMainActivity addressListMainActivity, SnapTitleBar snapTitleBar,
                                ConfirmDialog confirmDialog) {
        activity = addressListMainActivity;
        titleBar = snapTitleBar;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        titleBar.setRightLayoutText(activity.getResources().getString(R.string.get_phone_book));
        // Passing this lets the new listener reach the dialog field.
        titleBar.setRightLayoutClickListener(new DialogShowClickListener(this));
    }
}
