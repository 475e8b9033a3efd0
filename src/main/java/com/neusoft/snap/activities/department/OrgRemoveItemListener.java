/*
 * Removes a tapped user from OrgMemberListActivity's selection, notifying the member list adapter
 * just before the removal, and then hands the updated list to the member select bar.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class OrgRemoveItemListener implements StretchedListView.OnItemClickListener {
    final OrgMemberListActivity activity;

    OrgRemoveItemListener(OrgMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(StretchedListView parent, View v, int position, long id) {
        this.activity.listController.adapter.notifyDataSetChanged();
        this.activity.selectedUsers.remove(this.activity.selectedUsers.get(position));
        this.activity.memberSelectBar.setSelectedUsers(this.activity.selectedUsers);
    }
}
