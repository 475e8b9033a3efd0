/*
 * Serves as the add item's listener when friend-only chat is off. It opens the talk-group type
 * screen with a list holding just the chat target's id as both list arguments, plus 1.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;

import java.util.ArrayList;

class SelectMemberClickListener implements
		SnapIconTextGridView.GridItem.OnItemClickListener {
	final GridBuildTask task;

	SelectMemberClickListener(GridBuildTask buildTask) {
		super();
		task = buildTask;
	}


	@Override
	public void onItemClick(View view, SnapIconTextGridView.GridItem item) {
		ArrayList userIds = new ArrayList();
		userIds.add(task.owner.activity.getTargetUserId());
		ContactHelper.openTalkGroupType(
				task.owner.activity.getActivity(), userIds, userIds, 1);
	}

	
}
