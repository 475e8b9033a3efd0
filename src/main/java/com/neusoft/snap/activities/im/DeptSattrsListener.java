/*
 * Receives the department list reply, stores it on the activity, wraps it in a new adapter and
 * posts what 1 so the handler attaches that adapter to the list view.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.adapter.DeptAdapter;

class DeptSattrsListener implements ImSender {
	final DeptActivity activity;

	DeptSattrsListener(DeptActivity deptActivity) {
		super();
		activity = deptActivity;
	}

	@Override
	public String getCookie() {
		return Constant.Topic.GET_DEPT_SATTRS.getTopicStr();
	}

	@Override
	public void sendText(String s) {
	}

	@Override
	public void sendMessage(ReceivedMessageBean received) {
		// The cookie is the bare topic with no suffix, and only an exact destination match is
		// handled.
		if (received.getDestination().equals(
				Constant.Topic.GET_DEPT_SATTRS.getTopicStr())) {

			ReceivedMessageBodyBean body = received.getData();
			activity.allDepts = body.getDepts();
			activity.adapter = new DeptAdapter(activity,
					activity.allDepts);
			// The list view is changed only through the handler, never directly from this
			// callback.
			activity.handler.sendEmptyMessage(1);
		}
	}
}
