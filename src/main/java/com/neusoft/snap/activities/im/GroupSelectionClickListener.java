/*
 * Grid item handler that opens the add-member screen. It describes the group with a GroupSelection
 * built from the activity's group name, group id and creator id.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;

class GroupSelectionClickListener implements SnapIconTextGridView.GridItem.OnItemClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    GroupSelectionClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    @Override
    public void onItemClick(View v, SnapIconTextGridView.GridItem item) {
        ContactHelper.GroupSelection groupSelection = new ContactHelper.GroupSelection();
        groupSelection.setGroupName(views.activity.getGroupName());
        // Current member ids are passed as exclusions, so people already in the group are not
        // offered again.
        groupSelection.setExcludeUserIds(views.getMemberIds());
        groupSelection.setGroupId(views.activity.getGroupId());
        groupSelection.setCreatorId(views.activity.getCreatorId());
        ContactHelper.openAddGroupMember(views.activity.getActivity(), groupSelection);
    }

}
