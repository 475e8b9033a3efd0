/*
 * Cancel row handler of the operation dialog: a click just closes that dialog, leaving the list
 * and the selection unchanged.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener3 implements View.OnClickListener {
	final FileListAdapter3 adapter;
	final Dialog dialog;

	DismissDialogListener3(FileListAdapter3 adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
