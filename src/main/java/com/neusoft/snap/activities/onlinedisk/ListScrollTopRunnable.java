/*
 * Runnable that returns the given list to its top when run, by requesting focus in touch mode and
 * then selecting row 0.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.widget.ListView;

class ListScrollTopRunnable implements Runnable {
	final GroupFileActivity activity;
	final ListView listView;
	
	ListScrollTopRunnable(GroupFileActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestFocusFromTouch();
		listView.setSelection(0);
	}

}
