/*
 * Shows the confirm dialog held by the owning ImportContactsSetupListener on each click; the
 * dialog's content and confirm action are set up elsewhere, and this listener only calls show.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * 文件名：DialogShowClickListener.java
 * 功能描述：对话框显示响应事件监听器，点击后显示通讯录导入对话框
 */
class DialogShowClickListener implements View.OnClickListener {

    /**
     * 父监听器
     */
    final ImportContactsSetupListener owner;

    /**
     * 记录父类对象，指定父类对象的引用
     */
    DialogShowClickListener(ImportContactsSetupListener importContactsSetupListener) {
        owner = importContactsSetupListener;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.show();
    }
}
