/*
 * Click listener that opens group member selection with the screen's selected and excluded user
 * ids and mode "2"; the first-option listener differs only in passing "1".
 */
package com.neusoft.snap.activities.group;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class TalkGroupTypeSecondOptionListener implements View.OnClickListener{

	final TalkGroupTypeActivity activity;

	TalkGroupTypeSecondOptionListener(TalkGroupTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ContactHelper.openCreateGroupMembers(activity.getActivity(),activity.mySelectUserIds,activity.myExcludeUserIds,"2");


	}

}
