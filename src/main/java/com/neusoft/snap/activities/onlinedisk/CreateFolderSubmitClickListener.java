/*
 * Sends the create-folder request once the user confirms in the dialog. The dialog is dismissed
 * first, then the typed name is URL-encoded and put with the parent id. The pan type picks the
 * sender: personal pans go through ApiClient.postTask with CreateFolderCallback, and group pans
 * through ApiClient.postPan with CreateFolderSimpleCallback. Both use activity.action as the
 * endpoint. A pan type that matches neither value sends nothing.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;

import java.net.URLEncoder;

/**
 * 点击"确定"时调用接口完成文件夹创建
 */
class CreateFolderSubmitClickListener implements View.OnClickListener {

    final CreateFolderActivity activity;

    CreateFolderSubmitClickListener(CreateFolderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.confirmDialog.dismiss();  // 隐藏对话框
        String newFolderName = activity.folderNameInput.getText().toString();
        RequestParams tempParams = new RequestParams();

        if (activity.panType.equals(PanHelper.personalPanType)) {
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into '+', so "my docs" goes out as "my+docs".
            tempParams.put("dirName", URLEncoder.encode(newFolderName));  // 文件夹名
            tempParams.put("parentId", activity.parentId);  // 父文件夹ID
            ApiClient.postTask(activity.action, tempParams, new CreateFolderCallback(this));

        } else if (activity.panType.equals(PanHelper.groupPanType)) {
            // msgType chooses the owner fields: "group" sends groupId, "user" sends user1 and
            // user2.
            if (activity.msgType.equals("group")) {
                tempParams.put("dirName", URLEncoder.encode(newFolderName));
                tempParams.put("parentId", activity.parentId);
                tempParams.put("groupId", activity.groupId);

            } else if (activity.msgType.equals("user")) {
                tempParams.put("dirName", URLEncoder.encode(newFolderName));
                tempParams.put("parentId", activity.parentId);
                tempParams.put("user1", activity.personalId);
                tempParams.put("user2", activity.targetUserId);
            }

            ApiClient.postPan(
                activity.action,
                tempParams,
                new CreateFolderSimpleCallback(this)
            );
        }
    }
}
