/*
 * Click handler that opens the rename-group screen with the group's current id and name, read from
 * the activity at tap time.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class RenameGroupClickListener implements View.OnClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    RenameGroupClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        ContactHelper.openRenameGroup(views.activity.getActivity(), views.activity.getGroupId(), views.activity.getGroupName());
    }

}
