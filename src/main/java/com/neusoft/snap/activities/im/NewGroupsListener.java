package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class NewGroupsListener implements ImSender {
	final GroupListActivity activity;

	NewGroupsListener(GroupListActivity grouplistactivity) {
		super();
		activity = grouplistactivity;
	}

	@Override
	public String getCookie() {
		return Constant.Topic.GET_NEW_GROUPS.getTopicStr();
	}

	@Override
	public void sendText(String s) {
	}

	@Override
	public void sendMessage(ReceivedMessageBean receivedmessagebean) {
		// Resubscribes only when the current user is in the group's user id list.
		if (receivedmessagebean.getDestination().equals(
				Constant.Topic.GET_NEW_GROUPS.getTopicStr())) {
			String str = UserProfileManager.getInstance()
					.getPersonalInfo().getUserId();
			receivedmessagebean.getData().getId();
			if (receivedmessagebean.getData().getUserIdList()
					.contains(str))
				activity.subscribeGroups();
		}
	}
}
