/*
 * Click handler that closes the given dialog and then shows the file list adapter's confirmation
 * dialog, so the two never stay open together.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭当前对话框并显示确认对话框的按钮点击事件监听器
 */
class DismissAndShowDialogListener implements View.OnClickListener {

	final FileListAdapter groupInfo;
	final Dialog dialog;

	DismissAndShowDialogListener(FileListAdapter groupInfo, Dialog dialog) {
		this.groupInfo = groupInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		groupInfo.getConfirmDialog().show();
	}
}
