/*
 * Kick button handler for one member row. It shows the member screen's progress indicator, then
 * asks ContactHelper to remove that member from the team in groupId, and RemoveMemberCallback
 * receives the outcome.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

class KickMemberClickListener implements View.OnClickListener {
    final TeamGroupMemActivity.GroupMemberAdapter adapter;
    final ContactsInfoVO member;

    KickMemberClickListener(TeamGroupMemActivity.GroupMemberAdapter a, ContactsInfoVO m) {
        adapter = a;
        member = m;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showProgress();
        ContactHelper.removeTeamMember(adapter.activity.groupId, member.getUserId(), new RemoveMemberCallback(this));
    }
}
