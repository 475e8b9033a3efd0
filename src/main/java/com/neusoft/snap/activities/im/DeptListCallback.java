/*
 * Handles the reply listing departments and opens the next picker screen from it. With exactly one
 * department it goes straight into that department's organization list; otherwise it opens the
 * department list. Add-friend mode is set when the activity is in IM mode and select mode
 * otherwise, and every branch copies the selection limits from the current intent.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.department.MyDeptListActivity;
import com.neusoft.snap.activities.department.OrganizationListActivity;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 部门列表回调
 */
class DeptListCallback extends HttpResponseHandler {
    final SelectMembersActivity activity;

    DeptListCallback(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseObject) {
        try {
            JSONArray jsonArray = JsonUtils.getJSONArray(responseObject, "result");
            // The count is stored on the activity, and a count of 0 also takes the department-list
            // branch, because only exactly 1 takes the shortcut.
            activity.sectionCount = jsonArray.length();

            if (activity.sectionCount == 1) { //只有一个部门,直接进入组织结构页面
                JSONObject tempObj = jsonArray.getJSONObject(0);
                String startDeptId = JsonUtils.getString(tempObj, "deptId");
                Intent intent = new Intent();
                intent.setClass(activity.getActivity(), OrganizationListActivity.class);
                intent.putExtra("deptId", startDeptId);

                if (activity.isImMode) {
                    SelectMembersIntents.setAddFriendMode(intent);
                } else {
                    SelectMembersIntents.setSelectMode(intent);
                }

                // Current selections are passed under "mySelectUserVOs", and the screen is started
                // for a result with REQUEST_CODE in both modes.
                SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
                intent.putParcelableArrayListExtra("mySelectUserVOs", activity.selectedUsers);
                activity.startActivityForResult(intent, SelectMembersActivity.REQUEST_CODE);

            } else {

                // In IM mode the department list is started without a result and without the
                // selected users; in select mode both are passed.
                if (activity.isImMode) {
                    Intent intent = new Intent();
                    intent.setClass(activity.getActivity(), MyDeptListActivity.class);
                    SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
                    SelectMembersIntents.setAddFriendMode(intent);
                    activity.startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity.getActivity(), MyDeptListActivity.class);
                    SelectMembersIntents.copySelectLimits(activity.getIntent(), intent);
                    SelectMembersIntents.setSelectMode(intent);
                    intent.putParcelableArrayListExtra("mySelectUserVOs", activity.selectedUsers);
                    activity.startActivityForResult(intent, SelectMembersActivity.REQUEST_CODE);
                }

            }

        } catch (Exception e) {
            // Any exception while reading the reply is only printed, so no screen opens and no
            // toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String error) {
        throwable.printStackTrace();
        // The trace is always printed, and the toast needs a non-null activity context.
        if (activity.getActivity() != null)
            ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
    }

    @Override
    public void onFinish() {

    }
}
