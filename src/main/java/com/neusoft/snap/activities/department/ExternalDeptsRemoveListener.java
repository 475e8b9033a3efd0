package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class ExternalDeptsRemoveListener
    implements StretchedListView.OnItemClickListener
{
    final ExternalDeptsActivity activity;

    ExternalDeptsRemoveListener(ExternalDeptsActivity externaldeptsactivity)
    {
        activity = externaldeptsactivity;
    }

    @Override
    public void onItemClick(StretchedListView stretchedlistview, View view, int i, long l)
    {
        // Position i indexes selectedUsers directly, so the bottom list must show users in the
        // same order. Removing by object drops the first equal element.
        activity.selectedUsers.remove(activity.selectedUsers.get(i));
        activity.bottomView.setSelectedUsers(activity.selectedUsers);
    }
}
