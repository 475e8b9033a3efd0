/*
 * Opens OrganizationListActivity for a tapped top-level department. It picks select mode,
 * add-friend mode (isTitleChanged) or plain browsing from the activity's flags, checked in that
 * order. The first two modes carry the caller's selection limits and the current selectedUsers, so
 * the next page starts from them. Both expect a result under REQUEST_SELECT_MEMBERS.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.vo.DeptVO;

class ExternalDeptGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ExternalDeptsActivity activity;

    ExternalDeptGroupClickListener(ExternalDeptsActivity activity) {
        this.activity = activity;
    }

    /**
     * 根据是否加群/加好友标志位判断是否跳入选人页面，同时将已选列表传入组织机构页面
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // groupPosition indexes deptList directly, so groups must be shown in deptList order.
        DeptVO emDeptVO = activity.deptList.get(groupPosition);
        String deptId = emDeptVO.getDeptId();
        if (activity.isSelectMode) {
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), OrganizationListActivity.class);
            intent.putExtra("deptId", deptId);

            SelectMembersIntents.setSelectMode(intent);
            SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", activity.selectedUsers);
            activity.startActivityForResult(intent, ExternalDeptsActivity.REQUEST_SELECT_MEMBERS);
        } else if (activity.isTitleChanged) {
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), OrganizationListActivity.class);
            intent.putExtra("deptId", deptId);

            SelectMembersIntents.setAddFriendMode(intent);
            SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", activity.selectedUsers);
            activity.startActivityForResult(intent, ExternalDeptsActivity.REQUEST_SELECT_MEMBERS);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), OrganizationListActivity.class);
            intent.putExtra("deptId", deptId);
            // The browse path uses startActivity, so no result comes back to this activity.
            activity.startActivity(intent);
        }
        // Returning true consumes the group click, so ExpandableListView does not expand or
        // collapse the group itself. Groups stay as expandAllGroups left them.
        return true;
    }
}
