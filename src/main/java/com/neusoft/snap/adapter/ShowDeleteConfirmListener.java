/*
 * Delete action from the folder menu: it closes the menu, then shows the adapter's shared confirm
 * dialog, whose confirm button runs deleteSelectedFile.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class ShowDeleteConfirmListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final Dialog dialog;

	ShowDeleteConfirmListener(FileListAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		adapter.getConfirmDialog().show();
	}
}
