package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;

import java.util.ArrayList;

/**
 * Makes the same call as AddMemberClickListener. It is attached to the add tile when friend-only
 * chat is off.
 */
class SelectMemberClickListener implements
		SnapIconTextGridView.GridItem.OnItemClickListener {
	final GridBuildTask task;

	SelectMemberClickListener(GridBuildTask gridbuildtask) {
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
