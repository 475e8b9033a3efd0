/*
 * Opens OrganizationListActivity for the tapped child department in one of three modes, chosen
 * from the activity's flags. Select mode and add-friend mode (isTitleChanged) both forward the
 * caller's selection limits and the current selectedUsers list. They then wait for a result under
 * REQUEST_SELECT_MEMBERS. Otherwise the department is only browsed and no result is expected.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.vo.DeptVO;

class ExternalDeptChildClickListener implements ExpandableListView.OnChildClickListener {

    final ExternalDeptsActivity activity;

    ExternalDeptChildClickListener(ExternalDeptsActivity activity) {
        this.activity = activity;
    }

    /**
     * 根据是否加群/加好友标志位判断是否跳入选人页面，同时将已选列表传入组织机构页面
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        String parentDeptId = activity.deptList.get(groupPosition).getDeptId();
        // Children are found through the parent's deptId. This relies on DeptListCallback having
        // stored a list under every group id; a group without one would make get return null here.
        DeptVO childDept = activity.childDepts.get(parentDeptId).get(childPosition);// 获取每隔公司下的直属子部门信息
        if (activity.isSelectMode) {
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), OrganizationListActivity.class);
            intent.putExtra("deptId", childDept.getDeptId());
            SelectMembersIntents.setSelectMode(intent);
            SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", activity.selectedUsers);
            activity.startActivityForResult(intent, ExternalDeptsActivity.REQUEST_SELECT_MEMBERS);
        } else if (activity.isTitleChanged) {
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), OrganizationListActivity.class);
            intent.putExtra("deptId", childDept.getDeptId());
            SelectMembersIntents.setAddFriendMode(intent);
            SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", activity.selectedUsers);
            activity.startActivityForResult(intent, ExternalDeptsActivity.REQUEST_SELECT_MEMBERS);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), OrganizationListActivity.class);
            intent.putExtra("deptId", childDept.getDeptId());
            activity.startActivity(intent);
        }
        // Returning true marks the child click as handled by this listener.
        return true;
    }
}
