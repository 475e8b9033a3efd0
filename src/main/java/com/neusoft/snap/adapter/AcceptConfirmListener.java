/*
 * Confirm button of the accept dialog: sends the accept request for the adapter's selected task,
 * then closes the dialog.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class AcceptConfirmListener implements View.OnClickListener {
	final WaitRecTaskAdapter adapter;
	final Dialog dialog;

	AcceptConfirmListener(WaitRecTaskAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		adapter.acceptTask(adapter.acceptUrl,
				adapter.selectedTask.getTaskId());
		dialog.dismiss();

	}
}
