/*
 * Item handler that deselects a user. Tapping position p removes entry p of activity.selectedUsers
 * and passes the shortened list to the bottom view.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class MemberItemClickListener implements StretchedListView.OnItemClickListener {

    final TalkGroupMemActivity activity;

    MemberItemClickListener(TalkGroupMemActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(StretchedListView parent, View view, int position, long id) {
        activity.adapter.notifyDataSetChanged();
        activity.selectedUsers.remove(activity.selectedUsers.get(position));
        activity.bottomView.setSelectedUsers(activity.selectedUsers);
    }

}
