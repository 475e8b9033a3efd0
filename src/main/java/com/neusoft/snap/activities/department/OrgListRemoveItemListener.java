/*
 * Removes a tapped user from OrganizationListActivity's selection and pushes the shortened list to
 * the bottom view, first refreshing the member panel's adapter when needRefresh is set.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class OrgListRemoveItemListener implements StretchedListView.OnItemClickListener {
    final OrganizationListActivity activity;

    OrgListRemoveItemListener(OrganizationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(StretchedListView parent, View v, int position, long id) {
        if (this.activity.needRefresh) {
            this.activity.memberPanel.adapter.notifyDataSetChanged();
        }
        // remove(Object) drops the first element equal to the one at position.
        this.activity.selectedUsers.remove(this.activity.selectedUsers.get(position));
        this.activity.bottomView.setSelectedUsers(this.activity.selectedUsers);
    }
}
