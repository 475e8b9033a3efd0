/*
 * Handles a tap on an entry of an adapter view holding TeamInfoMember items. A null item is
 * ignored. An item whose userId is null or empty calls the activity's saveTeamInfo. Any other item
 * opens ContactDetailInfoActivity, passing that id as userId.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;

class TeamMemberItemClickListener implements AdapterView.OnItemClickListener {
    
    final TeamInfoActivity activity;
    
    TeamMemberItemClickListener(TeamInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeamInfoMember member = (TeamInfoMember) parent.getAdapter().getItem(position);
        if(member != null) {
            if(TextUtils.isEmpty(member.userId))
                activity.saveTeamInfo();
            else {
                Intent intent = new Intent(activity, ContactDetailInfoActivity.class);
                intent.putExtra("userId", member.userId);
                activity.startActivity(intent);
            }
        }
    }
}
