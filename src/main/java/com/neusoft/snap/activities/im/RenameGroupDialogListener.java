/*
 * Handles clicks on the confirm dialog's button, and it always dismisses the dialog first. With
 * saveOnExit set, it posts the edited group name to the group/edit/name endpoint, with
 * RenameGroupSaveHandler taking the reply. Otherwise it just finishes the activity.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;

/**
 * 修改群名对话框点击监听
 */
class RenameGroupDialogListener implements View.OnClickListener {
    final boolean saveOnExit;
    final RenameGroupActivity activity;

    RenameGroupDialogListener(RenameGroupActivity activity, boolean saveOnExit) {
        this.activity = activity;
        this.saveOnExit = saveOnExit;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        if (this.saveOnExit) {
            // Unlike the submit listener, this path sends the name without checking whether it is
            // empty.
            String newGroupName = activity.groupNameEdit.getText().toString();
            RequestParams params = new RequestParams();
            params.put("discussionGroupId", activity.groupId);
            params.put("discussionGroupName", newGroupName);
            String strUrl = ApiUrls.getImApiUrl() + "group/edit/name";
            ImHelper.getHttpClient().postImWithContext(SnapApplication.getContext(), strUrl, params, new RenameGroupSaveHandler(this));
        } else {
            activity.finish();
        }
    }
}
