/*
 * Removes the tapped entry from selectedMembers and pushes the shorter list to bottomView.
 * position must index selectedMembers directly, and the member adapter is notified before the
 * removal.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class RemoveItemListener implements StretchedListView.OnItemClickListener {

    final DepartmentMemActivity activity;

    RemoveItemListener(DepartmentMemActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(StretchedListView listView, View view, int position, long id) {
        this.activity.adapter.notifyDataSetChanged();
        this.activity.selectedMembers.remove(this.activity.selectedMembers.get(position));
        this.activity.bottomView.setSelectedUsers(this.activity.selectedMembers);
    }
}
