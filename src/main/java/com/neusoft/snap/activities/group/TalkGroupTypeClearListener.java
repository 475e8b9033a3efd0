/*
 * Click listener on the talk-group type screen that opens the team-group creation flow through
 * ContactHelper, using the activity's getActivity() context.
 */
package com.neusoft.snap.activities.group;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class TalkGroupTypeClearListener implements View.OnClickListener{

	final TalkGroupTypeActivity activity;

	TalkGroupTypeClearListener(TalkGroupTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//创建新的群组
		ContactHelper.openCreateTeamGroup(activity.getActivity());
	}

}
