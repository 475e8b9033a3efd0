/*
 * Removes a tapped contact from the bottom selection bar. The user's selectedState entry becomes
 * false, the list redraws, the user leaves selectedUsers and the bar is reset.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

/**
 * 底部选中联系人 移除监听
 */
class SelectedUserRemoveListener implements StretchedListView.OnItemClickListener {
    final SelectMembersActivity activity;

    SelectedUserRemoveListener(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(StretchedListView parent, View v, int position, long id) {
        // The user is looked up by position before removal, since position indexes selectedUsers.
        activity.selectedState.put(activity.selectedUsers.get(position).getUserId(), false);
        activity.adapter.notifyDataSetChanged();
        activity.selectedUsers.remove(activity.selectedUsers.get(position));
        activity.bottomView.setSelectedUsers(activity.selectedUsers);
    }
}
