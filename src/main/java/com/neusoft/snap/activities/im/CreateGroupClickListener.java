/*
 * On click, opens the talk-group type screen with null for both lists. This differs from the
 * grid's add item, which passes the chat target and an extra argument.
 */
package com.neusoft.snap.activities.im;

import android.content.Context;
import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

import java.util.ArrayList;

class CreateGroupClickListener implements View.OnClickListener {
	final GroupListActivity activity;

	CreateGroupClickListener(GroupListActivity groupListActivity) {
		super();
		activity = groupListActivity;
	}

	@Override
	public void onClick(View view) {
		// create talk group type
		ContactHelper.openTalkGroupType(
				(Context) activity.getActivity(), (ArrayList) null, (ArrayList) null);
	}
}
