/*
 * Opens TeamMeetEditActivity from the meeting list and passes the current group id under the
 * "TEAM_TEAM_ID" extra, so the new meeting is created for that group.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.view.View;

class CreateMeetClickListener implements View.OnClickListener{

    TeamMeetListActivity activity;

    CreateMeetClickListener(TeamMeetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity.getActivity(),TeamMeetEditActivity.class);
        //将群组ID传到创建会议页面
        intent.putExtra("TEAM_TEAM_ID",activity.getTeamId());
        activity.startActivity(intent);
    }

}
