/*
 * Delete row handler: closes the operation dialog, then shows the adapter's confirm dialog, whose
 * message matches the selected entry's type.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class ShowDeleteConfirmListener2 implements View.OnClickListener {
	final FileListAdapter3 adapter;
	final Dialog dialog;

	ShowDeleteConfirmListener2(FileListAdapter3 adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		adapter.getConfirmDialog().show();
	}
}
