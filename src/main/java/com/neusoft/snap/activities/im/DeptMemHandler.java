/*
 * Handles the member list the same way. Message what 1 attaches the adapter built by the users
 * listener, what 2 tells the existing adapter its data changed, and other codes are dropped.
 */
package com.neusoft.snap.activities.im;

import android.os.Handler;
import android.os.Message;

class DeptMemHandler extends Handler {
	
	final DeptMemActivity activity;

	DeptMemHandler(DeptMemActivity deptMemActivity) {
		super();
		activity = deptMemActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.listView.setAdapter(activity.adapter);
			super.handleMessage(message);

			break;
		
		case 2:
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
