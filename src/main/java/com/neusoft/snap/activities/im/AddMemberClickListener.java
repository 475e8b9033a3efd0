/*
 * Opens the talk-group type screen from the grid's add item. It passes a list holding only the
 * chat target's user id as both list arguments, and 1 as the last argument.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;

import java.util.ArrayList;

class AddMemberClickListener implements
		SnapIconTextGridView.GridItem.OnItemClickListener {
	final GridBuildTask task;

	AddMemberClickListener(GridBuildTask buildTask) {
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
