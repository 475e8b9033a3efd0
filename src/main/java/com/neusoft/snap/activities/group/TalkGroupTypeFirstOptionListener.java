/*
 * Click listener that opens group member selection with the screen's selected and excluded user
 * ids and mode "1"; the second-option listener differs only in passing "2".
 */
package com.neusoft.snap.activities.group;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class TalkGroupTypeFirstOptionListener implements View.OnClickListener {

	final TalkGroupTypeActivity activity;

	TalkGroupTypeFirstOptionListener(TalkGroupTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		ContactHelper.openCreateGroupMembers(activity.getActivity(),activity.mySelectUserIds,activity.myExcludeUserIds,"1");


	}

}
