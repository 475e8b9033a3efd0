/*
 * Routes an avatar tap by notification type. Department announcements open HomePageActivity with
 * the department id, and group announcements open GroupHomePageActivity with the group id. Any
 * other type opens the sender's PersonalHomePageActivity, but only when a sender is set. The item
 * is read from the adapter's list at click time, and the Intent is stored in the adapter's shared
 * field before it is started.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.department.HomePageActivity;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.activities.group.GroupHomePageActivity;

class NotificationAvatarClickListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	final int position;

	NotificationAvatarClickListener(final NotificationAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {

		// position was captured when the row was bound, so it must still index the same item in
		// the list.
		String sender = adapter.notifications.get(position).getSender();
		String notifyType = adapter.notifications.get(position).getNotificationType();
		//非公告类通知跳转到发送者主页
		if (!notifyType.equals("department_announcement_created") && !notifyType.equals("group_announcement_created")) {
			// A null sender means a non-announcement tap does nothing.
			if (sender != null) {
				adapter.intent = new Intent();
				adapter.intent.putExtra("userId", sender);
				adapter.intent.setClass(adapter.context, PersonalHomePageActivity.class);
				adapter.context.startActivity(adapter.intent);
			}
		} else if (notifyType.equals("department_announcement_created")) {
			//部门
			String deptId = adapter.notifications.get(position).getDeptId();
			// The department id is passed as is, even if null.
			adapter.intent = new Intent();
			adapter.intent.putExtra("deptId", deptId);
			adapter.intent.setClass(adapter.context, HomePageActivity.class);
			adapter.context.startActivity(adapter.intent);
		} else if (notifyType.equals("group_announcement_created")) {
			//群
			String groupId = adapter.notifications.get(position).getGroupId();
			// The group id is passed as is, even if null.
			adapter.intent = new Intent();
			adapter.intent.putExtra("groupId", groupId);
			adapter.intent.setClass(adapter.context, GroupHomePageActivity.class);
			adapter.context.startActivity(adapter.intent);
		}
	}
}
