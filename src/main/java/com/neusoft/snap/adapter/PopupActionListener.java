/*
 * Handles taps on the receive and refuse items of the task popup: either one dismisses the popup
 * and opens the matching confirm dialog, and other ids are ignored.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.snap.R;

class PopupActionListener implements View.OnClickListener {
	final WaitRecTaskAdapter adapter;

	PopupActionListener(WaitRecTaskAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		int ids = v.getId();

		if (ids == R.id.ll_receive) {
			adapter.popupMenu.dismiss();
			adapter.showActionDialog(true);
		} else if (ids == R.id.ll_refuse) {
			adapter.popupMenu.dismiss();
			adapter.showActionDialog(false);
		}
	}
}
