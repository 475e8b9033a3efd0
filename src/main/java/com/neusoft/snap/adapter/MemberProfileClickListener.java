/*
 * Opens a member's profile page when a row is clicked, mapping the row's section and position back
 * to a member as the adapter does when binding: with admins present, section 0 is the admin list
 * and section n is letter sectionTitles[n-1]; otherwise section n is sectionTitles[n].
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.feed.PersonalHomePageActivity;

/**
 * 联系人详细资料事件监听器
 */
class MemberProfileClickListener implements View.OnClickListener {

	final GroupMemberAdapter adapter;
	final int groupIndex;
	final int childIndex;

	MemberProfileClickListener(GroupMemberAdapter adapter, int groupIndex, int childIndex) {
		this.adapter = adapter;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public void onClick(View v) {
		// 跳转到群成员详细资料页面
		Intent intent = new Intent();
		intent.setClass(adapter.context, PersonalHomePageActivity.class);
		// The lookup uses the adapter's lists at click time, so it follows any change made since
		// the row was bound.
		if (adapter.adminMembers.size() > 0) {
			if (groupIndex == 0) {
				intent.putExtra("userId", adapter.adminMembers.get(childIndex).getUserId());
			} else {
				intent.putExtra("userId", adapter.getMembersByLetter(adapter.sectionTitles[groupIndex - 1]).get(childIndex).getUserId());
			}
		} else {
			intent.putExtra("userId", adapter.getMembersByLetter(adapter.sectionTitles[groupIndex]).get(childIndex).getUserId());
		}
		adapter.context.startActivity(intent);
	}
}
