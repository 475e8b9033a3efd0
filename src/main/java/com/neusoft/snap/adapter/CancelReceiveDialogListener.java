/*
 * Cancel button of the accept dialog; it only closes the dialog and leaves the selected task and
 * the list untouched.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class CancelReceiveDialogListener implements View.OnClickListener {
	final WaitRecTaskAdapter adapter;
	final Dialog dialog;

	CancelReceiveDialogListener(WaitRecTaskAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
