/*
 * Removes a user from ExternalDeptsActivity's selection when their entry in the stretched list is
 * tapped, then passes the shortened list to bottomView.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class ExternalDeptsRemoveListener
    implements StretchedListView.OnItemClickListener
{
    final ExternalDeptsActivity activity;

    ExternalDeptsRemoveListener(ExternalDeptsActivity externalDeptsActivity)
    {
        activity = externalDeptsActivity;
    }

    @Override
    public void onItemClick(StretchedListView listView, View view, int position, long id)
    {
        // position indexes selectedUsers directly, so the list must show users in the same order;
        // remove(Object) then drops the first equal element.
        activity.selectedUsers.remove(activity.selectedUsers.get(position));
        activity.bottomView.setSelectedUsers(activity.selectedUsers);
    }
}
