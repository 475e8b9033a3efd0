/*
 * Cancel button of the reject dialog; it only closes the dialog, so no reject request is sent and
 * the typed reason is dropped.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class CancelRefuseDialogListener implements View.OnClickListener {
	final WaitRecTaskAdapter adapter;
	final Dialog dialog;

	CancelRefuseDialogListener(WaitRecTaskAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
