/*
 * Builds and sends the rename request after the user confirms in the dialog. activity.parentId is
 * compared with the pan type constants to pick the sender: the personal value goes through
 * ApiClient.postTask with RenameCallback, the group value through ApiClient.postPan with
 * RenameAltCallback. Within each branch, fileType "dir" sends the folder id and new dirName to
 * renameDirAction. fileType "file" sends the file uid and new filename to renameAction, with the
 * kept extension added back. Any other fileType, or a parentId matching neither constant, sends
 * nothing.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;

import java.net.URLEncoder;

/**
 * 重命名界面点击提交按钮时的监听器
 */
class RenameSubmitClickListener
implements View.OnClickListener {

    final RenameFileActivity activity;

    RenameSubmitClickListener(RenameFileActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before any branch, so the dialog is closed even when no request is sent.
        activity.confirmDialog.dismiss();
        RequestParams params = new RequestParams();
        String handledActionString = "";

        if (activity.parentId.equals(PanHelper.personalPanType)) {

            if (activity.fileType.equals("dir")) {
                String dirName = activity.nameInput.getText().toString();
                handledActionString = activity.renameDirAction;

                // Folders are addressed by getId under "pathId", while files use getUid under
                // "id".
                params.put("pathId", activity.fileVO.getId());
                params.put("dirName", URLEncoder.encode(dirName));

            } else if (activity.fileType.equals("file")) {
                String fileName = activity.nameInput.getText().toString();
                // The input holds the name without its extension; with an extensionSuffix of
                // ".pdf", "report" becomes "report.pdf" before it is URL-encoded.
                fileName += activity.extensionSuffix;
                handledActionString = activity.renameAction;

                params.put("id", activity.fileVO.getUid());
                params.put("filename", URLEncoder.encode(fileName));
            } else {
                // Returning here skips the request entirely.
                return;
            }

            ApiClient.postTask(
                handledActionString,
                params,
                new RenameCallback(this)
            );

        } else if (activity.parentId.equals(PanHelper.groupPanType)) {

            if (activity.fileType.equals("dir")) {
                String dirName = activity.nameInput.getText().toString();
                handledActionString = activity.renameDirAction;

                params.put("pathId", activity.fileVO.getId());
                params.put("dirName", URLEncoder.encode(dirName));

            } else if (activity.fileType.equals("file")) {
                String fileName = activity.nameInput.getText().toString();  // 获取用户输入的文件名
                fileName += activity.extensionSuffix;
                handledActionString = activity.renameAction;

                params.put("id", activity.fileVO.getUid());
                params.put("filename", URLEncoder.encode(fileName));
            } else {
                return;
            }

            ApiClient.postPan(
                handledActionString,
                params,
                new RenameAltCallback(this)
            );
        }
    }
}
