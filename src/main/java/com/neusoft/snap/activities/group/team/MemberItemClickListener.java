/*
 * Item-click listener for a StretchedListView that holds the team member activity; its click
 * callback performs no action.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class MemberItemClickListener implements StretchedListView.OnItemClickListener {
    final TeamGroupMemActivity activity;

    MemberItemClickListener(TeamGroupMemActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(StretchedListView parent, View view, int position, long id) {
    }
}
