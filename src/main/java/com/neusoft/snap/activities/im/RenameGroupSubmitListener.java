/*
 * Handles the submit button. An empty group name only shows a toast asking for one. Otherwise the
 * group id and name are posted to the IM API's group/edit/name endpoint, with
 * RenameGroupSubmitHandler handling the reply.
 */
package com.neusoft.snap.activities.im;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;

/**
 * 提交按钮监听
 */
class RenameGroupSubmitListener implements View.OnClickListener {
    final RenameGroupActivity activity;

    RenameGroupSubmitListener(RenameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.groupNameEdit.getText().toString();
        if (name == null || name.isEmpty()) {
            Toast.makeText(activity, "请填写群组名称", Toast.LENGTH_SHORT).show();
        } else {
            String newGroupName = activity.groupNameEdit.getText().toString();
            // The request carries exactly two parameters, the group id and the new name, the same
            // pair the confirm dialog sends.
            RequestParams params = new RequestParams();
            params.put("discussionGroupId", activity.groupId);
            params.put("discussionGroupName", newGroupName);
            String strUrl = ApiUrls.getImApiUrl() + "group/edit/name";
            ImHelper.getHttpClient().postImWithContext(SnapApplication.getContext(), strUrl, params, new RenameGroupSubmitHandler(this));
        }
    }
}
