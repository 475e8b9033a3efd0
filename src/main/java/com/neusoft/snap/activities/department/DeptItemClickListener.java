/*
 * Handles a click on a department row of MyDeptListActivity: in select mode it opens
 * OrganizationListActivity for a result and carries the selection state along, otherwise it opens
 * the department's organization view.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.activities.im.SelectMembersIntents;

class DeptItemClickListener implements View.OnClickListener {
    final MyDeptListActivity.DeptListAdapter holder;

    DeptItemClickListener(MyDeptListActivity.DeptListAdapter deptListAdapter) {
        this.holder = deptListAdapter;
    }

    @Override
    public void onClick(View v) {
        MyDeptListActivity.DeptItem deptItem = (MyDeptListActivity.DeptItem) v.getTag();
        // A row without a DeptItem tag ignores the click.
        if (deptItem != null) {
            String deptId = deptItem.deptId;
            if (this.holder.activity.isSelectMode) {
                // The new screen gets the department id, the select-mode flag, the select limits
                // copied from this activity's intent and the users picked so far, and reports back
                // under REQUEST_SELECT_MEMBERS; the return keeps the plain organization view from
                // opening as well.
                Intent intent = new Intent();
                intent.setClass(this.holder.activity.getActivity(), OrganizationListActivity.class);
                intent.putExtra("deptId", deptId);
                SelectMembersIntents.setSelectMode(intent);
                SelectMembersIntents.copySelectLimits(this.holder.activity.getIntent(), intent);
                intent.putParcelableArrayListExtra("mySelectUserVOs", this.holder.activity.selectedUsers);
                this.holder.activity.startActivityForResult(intent, MyDeptListActivity.REQUEST_SELECT_MEMBERS);
                return;
            }
            ContactHelper.openOrganization(this.holder.activity.getActivity(), deptId);
        }
    }
}
