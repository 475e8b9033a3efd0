/*
 * Cancel handler for the file operation menu: it only closes the dialog it was given and leaves
 * the adapter's selection as it is.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final Dialog dialog;

	DismissDialogListener(FileListAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
