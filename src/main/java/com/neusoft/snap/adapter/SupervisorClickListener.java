/*
 * Click handler bound to supervisor rows in DepartmentMemberAdapter. It starts the personal home
 * page activity for the supervisor's userId, using the adapter's context to build and launch the
 * intent.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.vo.Superviosr;

class SupervisorClickListener implements View.OnClickListener{
	final DepartmentMemberAdapter outerAdapter;
	final Superviosr supervisor;

	SupervisorClickListener(DepartmentMemberAdapter mAdapter, Superviosr mSupervisor) {
		outerAdapter = mAdapter;
		supervisor = mSupervisor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.setClass(outerAdapter.context, PersonalHomePageActivity.class);
        intent.putExtra("userId", supervisor.getUserId());
        outerAdapter.context.startActivity(intent);
	}
}
