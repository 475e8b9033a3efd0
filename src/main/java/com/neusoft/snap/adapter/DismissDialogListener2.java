/*
 * Click handler that only closes the dialog it was given; the file list adapter it holds is never
 * read.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框按钮 点击事件监听器
 */
class DismissDialogListener2 implements View.OnClickListener {

	final FileListAdapter groupInfo;
	final Dialog dialog;

	DismissDialogListener2(FileListAdapter groupInfo, Dialog dialog) {
		this.groupInfo = groupInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
