/*
 * Handles taps on department rows of the organization list, whose view tag is the row's GroupInfo.
 * A department with subdepartments opens another OrganizationListActivity for its deptId, carrying
 * select or add-friend mode, the selection limits and the users picked so far, and waits for
 * REQUEST_SELECT_MEMBER; outside those modes it opens the organization through ContactHelper. A
 * department without subdepartments switches to the member panel when it has members and shows a
 * toast otherwise.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.OrgAdapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.department.OrganizationListActivity.GroupInfo;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.utils.ToastUtil;

class DeptItemClickListener2 implements View.OnClickListener {

  final OrgAdapter adapter;
  
  DeptItemClickListener2(OrgAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v) {
    GroupInfo info = (GroupInfo)v.getTag();
    if(info != null) {
      if(info.rightIconFlag > 0) {
        final String deptId = info.deptId;
        // selectMode is checked before friendMode, so when both are set the child screen opens in
        // select mode.
        if(adapter.activity.selectMode) {
          Intent intent = new Intent();
          intent.setClass(adapter.activity.getActivity(), OrganizationListActivity.class);
          intent.putExtra("deptId", deptId);
          SelectMembersIntents.setSelectMode(intent);
          SelectMembersIntents.copySelectLimits(adapter.activity.getIntent(), intent);
          // Passing selectedUsers lets the next level start with the current selection, so users
          // picked on several levels add up.
          intent.putParcelableArrayListExtra("mySelectUserVOs", adapter.activity.selectedUsers);
          adapter.activity.startActivityForResult(intent, OrganizationListActivity.REQUEST_SELECT_MEMBER);
        } else if(adapter.activity.friendMode) {
          Intent intent = new Intent();
          intent.setClass(adapter.activity.getActivity(), OrganizationListActivity.class);
          intent.putExtra("deptId", deptId);
          SelectMembersIntents.setAddFriendMode(intent);
          SelectMembersIntents.copySelectLimits(adapter.activity.getIntent(), intent);
          intent.putParcelableArrayListExtra("mySelectUserVOs", adapter.activity.selectedUsers);
          adapter.activity.startActivityForResult(intent, OrganizationListActivity.REQUEST_SELECT_MEMBER);
        } else {
          ContactHelper.openOrganization(adapter.activity.getActivity(), deptId);
        }
      } else if(info.count > 0){ // 有员工时
        String deptId = info.deptId;
        String deptName = info.title;
        int memberCount = info.count;
        adapter.activity.switchToMemberPanel(deptId, deptName, memberCount);
      } else {
        ToastUtil.showToastResource(adapter.activity.getActivity(), R.string.msg_dept_no_members);
      }
    }
  }
}
