/*
 * Submit button of the reject dialog: sends the selected task's id with the reason read from the
 * text box at click time, possibly empty, then closes the dialog.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class RejectSubmitListener implements View.OnClickListener {
	final WaitRecTaskAdapter adapter;
	final EditText editText;
	final Dialog dialog;

	RejectSubmitListener(WaitRecTaskAdapter adapter, EditText editText, Dialog dialog) {
		this.adapter = adapter;
		this.editText = editText;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		adapter.rejectTask(adapter.rejectUrl, adapter.selectedTask.getTaskId(), editText.getText().toString());
		dialog.dismiss();
	}
}
