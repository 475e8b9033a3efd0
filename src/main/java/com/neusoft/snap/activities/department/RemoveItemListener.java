/*
 * Removes a tapped user from MyDeptListActivity's selection and gives the shortened list to the
 * bottom view; the removal is by value, dropping the first element equal to the one at position.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class RemoveItemListener implements StretchedListView.OnItemClickListener {
    final MyDeptListActivity activity;

    RemoveItemListener(MyDeptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(StretchedListView parent, View v, int position, long id) {
        this.activity.selectedUsers.remove(this.activity.selectedUsers.get(position));
        this.activity.bottomView.setSelectedUsers(this.activity.selectedUsers);
    }
}
