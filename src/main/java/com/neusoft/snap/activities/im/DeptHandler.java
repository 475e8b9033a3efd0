/*
 * Applies department-list updates on the handler's thread. Message what 1 attaches the current
 * adapter to the list view, what 2 refreshes it, and other codes are ignored.
 */
package com.neusoft.snap.activities.im;

import android.os.Handler;
import android.os.Message;

class DeptHandler extends Handler {	
	
	final DeptActivity activity;

	DeptHandler(DeptActivity deptActivity){
		super();
		activity = deptActivity;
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
