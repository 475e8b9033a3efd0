/*
 * Row click handler that reads the group at its captured position when clicked and, if that
 * group's id is non-null, asks the adapter to open its home.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.snap.vo.PersonalGroupVO;

class GroupItemClickListener implements View.OnClickListener {
    final PersonalGroupAdapter adapter;
    final int position;

    GroupItemClickListener(PersonalGroupAdapter groupAdapter,
			   int itemPosition) {
	adapter = groupAdapter;
	position = itemPosition;
    }

    public void onClick(View view) {
	String groupId = adapter.groups.get(position)
		.getGroupId();
	if (groupId != null)
	    adapter.openGroupHome(groupId);
    }
}
