/*
 * Applies group-list changes on the handler's thread while holding the allGroups lock. Dissolving
 * removes a group and its cached avatar, renaming updates one name, and membership changes drop
 * the avatar cache and resubscribe. Codes 1 and 2 refresh the adapter. Progress is hidden for
 * every message, including unknown codes.
 */
package com.neusoft.snap.activities.im;

import android.os.Handler;
import android.os.Message;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.SystemUtil;

class GroupListHandler extends Handler {

	final GroupListActivity activity;

	GroupListHandler(GroupListActivity groupListActivity) {
		super();
		activity = groupListActivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		activity.hideProgress();
		int i = 0;
		ReceivedMessageBodyBean groupinfo = new ReceivedMessageBodyBean();
		synchronized (activity.allGroups) {
			switch (message.what) {
			case GroupListActivity.MSG_DISSOLVED:
				String groupId = (String) message.obj;
				ChatListUtils.getNameById(groupId,
						activity.allGroups);
				ChatListUtils.getCreatorIdById(
						groupId, activity.allGroups);
				SystemUtil
						.clearImageCache(ApiUrls
								.getDiscussionGroupAvatarUrl(groupId));
				ChatListUtils.removeById(groupId,
						activity.allGroups);
				activity.adapter.setGroups(activity.allGroups);
				activity.adapter.notifyDataSetChanged();
				break;
			case GroupListActivity.MSG_RENAMED:
				// The renamed group's id and new name come from the message's Bundle under
				// "groupId" and "name".
				String gid = message.getData().getString("groupId");
				String gname = message.getData().getString("name");
				boolean found = false;
				int j = 0;
				// The scan does not stop early, so j ends at the last match: for ids [a, b, a] and
				// gid a, j is 2, and only that entry is renamed.
				while (i < activity.allGroups.size()) {
					if(activity.allGroups.get(i).getId().equals(gid)){
						found = true;
						j=i;
					}
					i++;
				}
				// An unknown id changes nothing and triggers no refresh.
				if(found == true){
					groupinfo = activity.allGroups.get(j);
					groupinfo.setName(gname);
					activity.allGroups.set(j, groupinfo);
					activity.adapter.setGroups(activity.allGroups);
					activity.adapter.notifyDataSetChanged();
				}
				break;
			case GroupListActivity.MSG_MEMBER_ADDED:
			case GroupListActivity.MSG_MEMBER_REMOVED:
				String changedGroupId = (String) message.obj;
				SystemUtil
						.clearImageCache(ApiUrls
								.getDiscussionGroupAvatarUrl(changedGroupId));
				activity.subscribeGroups();
				break;
			// Case 1 has no break and falls through, so it notifies the adapter twice.
			case 1:
				activity.adapter.setGroups(activity.allGroups);
				activity.adapter.notifyDataSetChanged();
			case 2:
				activity.adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}
