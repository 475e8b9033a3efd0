package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;

import java.util.ArrayList;

/**
 * Passes a one-element list holding the target user id as both list arguments to
 * openTalkGroupType, with 1 last.
 */
class AddMemberClickListener implements
		SnapIconTextGridView.GridItem.OnItemClickListener {
	final GridBuildTask task;

	AddMemberClickListener(GridBuildTask gridbuildtask) {
		super();
		task = gridbuildtask;
	}

	@Override
	public void onItemClick(View view, SnapIconTextGridView.GridItem griditem) {
		ArrayList arraylist = new ArrayList();
		arraylist.add(task.owner.activity.getTargetUserId());
		ContactHelper.openTalkGroupType(
				task.owner.activity.getActivity(), arraylist, arraylist, 1);
	}
}
