/*
 * Receives the member list for one department, replaces the activity's members and adapter with
 * the new data, and posts what 1 so the handler attaches that adapter.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.adapter.MemberAdapter;

class DeptUsersListener implements ImSender {
	final DeptMemActivity activity;

	DeptUsersListener(DeptMemActivity deptMemActivity) {
		super();
		activity = deptMemActivity;
	}

	@Override
	public String getCookie() {
		// The cookie is the topic followed by deptId.
		return (new StringBuilder(String.valueOf(
				Constant.Topic.GET_DEPT_USERS.getTopicStr())).append(
				activity.deptId).toString());
	}

	@Override
	public void sendText(String s) {
	}

	@Override
	public void sendMessage(ReceivedMessageBean received) {
		// This test uses startsWith on the bare topic, so a destination with any department id
		// suffix is accepted, not only one ending in deptId.
		if(received.getDestination().startsWith(Constant.Topic.GET_DEPT_USERS.getTopicStr())){
			ReceivedMessageBodyBean body = received.getData();
			activity.allMembers = body.getDatas();
			activity.adapter = new MemberAdapter(activity,
					activity.allMembers);
			activity.handler.sendEmptyMessage(1);
		}
	}
}
