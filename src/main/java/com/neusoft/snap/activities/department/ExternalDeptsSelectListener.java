/*
 * Click listener that hands ExternalDeptsActivity's current selection and bottom view to
 * SelectMembersIntents.checkMinSelectCount.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.snap.activities.im.SelectMembersIntents;

import java.util.ArrayList;

class ExternalDeptsSelectListener
    implements android.view.View.OnClickListener
{
    final ExternalDeptsActivity activity;

    ExternalDeptsSelectListener(ExternalDeptsActivity externalDeptsActivity)
    {
        activity = externalDeptsActivity;
    }

    @Override
    public void onClick(View view)
    {
        ArrayList selectedUsers = activity.selectedUsers;
        // The activity's own list object is passed, so the check sees the selection exactly as it
        // stands at the click.
        SelectMembersIntents.checkMinSelectCount(activity.getActivity(), selectedUsers, activity.bottomView);
    }
}
