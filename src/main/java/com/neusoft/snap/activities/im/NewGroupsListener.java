/*
 * Watches the new-groups topic and calls the group list's subscribeGroups only when the current
 * user appears in the announced group's member id list.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class NewGroupsListener implements ImSender {
	final GroupListActivity activity;

	NewGroupsListener(GroupListActivity groupListActivity) {
		super();
		activity = groupListActivity;
	}

	@Override
	public String getCookie() {
		return Constant.Topic.GET_NEW_GROUPS.getTopicStr();
	}

	@Override
	public void sendText(String s) {
	}

	@Override
	public void sendMessage(ReceivedMessageBean received) {
		if (received.getDestination().equals(
				Constant.Topic.GET_NEW_GROUPS.getTopicStr())) {
			String currentUserId = UserProfileManager.getInstance()
					.getPersonalInfo().getUserId();
			received.getData().getId();
			// Messages whose user id list lacks the current user are ignored, so groups the user
			// was not added to never trigger subscribeGroups.
			if (received.getData().getUserIdList()
					.contains(currentUserId))
				activity.subscribeGroups();
		}
	}
}
