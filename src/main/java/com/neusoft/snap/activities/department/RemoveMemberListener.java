/*
 * Removes a tapped user from NewOrgMemberListActivity's selection, then notifies the member list
 * adapter, and finally hands the shortened list to the bottom selection view.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class RemoveMemberListener implements StretchedListView.OnItemClickListener {
    final NewOrgMemberListActivity activity;

    RemoveMemberListener(NewOrgMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(StretchedListView parent, View v, int position, long id) {
        this.activity.selectedUsers.remove(this.activity.selectedUsers.get(position));
        this.activity.adapter.notifyDataSetChanged();
        this.activity.selectMembersBottomView.setSelectedUsers(this.activity.selectedUsers);
    }
}
