/*
 * Handles the reply listing external organizations and opens the next picker screen, always in
 * select mode with the current selections and limits. A single entry goes straight to its
 * organization list, and any other count opens the external department chooser. Both screens are
 * started for a result with REQUEST_CODE.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.department.ExternalDeptsActivity;
import com.neusoft.snap.activities.department.OrganizationListActivity;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查找外部机构List
 */
class ExternalDeptCallback extends HttpResponseHandler {
    final SelectMembersActivity activity;

    ExternalDeptCallback(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseObject) {
        try {
            JSONArray jsonArray = JsonUtils.getJSONArray(responseObject, "result");
            // The count is stored in pageCount, not in sectionCount as the internal-department
            // reply does, and 0 entries take the chooser branch.
            activity.pageCount = jsonArray.length();

            if (activity.pageCount == 1) { //只有一个部门,直接进入组织结构页面
                JSONObject tempObj = jsonArray.getJSONObject(0);
                // Only the first entry's deptId is read, and it becomes the starting department of
                // the organization screen.
                String startDeptId = JsonUtils.getString(tempObj, "deptId");
                Intent intent = new Intent();
                intent.setClass(activity.getActivity(), OrganizationListActivity.class);
                intent.putExtra("deptId", startDeptId);
                SelectMembersIntents.setSelectMode(intent);
                SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
                intent.putParcelableArrayListExtra("mySelectUserVOs", activity.selectedUsers);
                activity.startActivityForResult(intent, SelectMembersActivity.REQUEST_CODE);

            } else { //部门选择页面
                Intent intent = new Intent();
                intent.setClass(activity.getActivity(), ExternalDeptsActivity.class);
                SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
                SelectMembersIntents.setSelectMode(intent);
                intent.putParcelableArrayListExtra("mySelectUserVOs", activity.selectedUsers);
                activity.startActivityForResult(intent, SelectMembersActivity.REQUEST_CODE);
            }

        } catch (Exception e) {
            // Exceptions while reading the reply are only printed, so the user sees nothing
            // happen.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String error) {
        // The trace is always printed, and the request-error toast appears only when an activity
        // context exists.
        throwable.printStackTrace();
        if (activity.getActivity() != null)
            ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
    }

    @Override
    public void onFinish() {
    }
}
