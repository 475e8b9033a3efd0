package com.neusoft.snap.activities.addresslist;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;

/**
 * 文件名：PhoneListDialogClickListener.java
 * 功能描述：对话框显示响应事件监听器，点击后显示获取通讯录权限提示对话框
 */
class PhoneListDialogClickListener implements View.OnClickListener {

    /**
     * 标题栏
     */
    final SnapTitleBar titleBar;

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 对话框显示响应事件监听器构造函数
     *
     * @param addressListMainActivity 父activity
     * @param snapTitleBar            标题栏
     */
    PhoneListDialogClickListener(AddressListMainActivity addressListMainActivity, SnapTitleBar snapTitleBar) {
        activity = addressListMainActivity;
        titleBar = snapTitleBar;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on each tap; confirming it hides the right field and then requests
        // the contacts permission.
        ConfirmDialog messageDialog = new ConfirmDialog(activity.getActivity());
        messageDialog.setMessage(R.string.get_phone_list);
        messageDialog.setOnConfirmListener(new DismissPhoneListClickListener(this));
        messageDialog.show();
    }
}
