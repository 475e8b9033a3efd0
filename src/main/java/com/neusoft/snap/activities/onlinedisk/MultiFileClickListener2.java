/*
 * Opens MultiFileActivity for multiple selection over the current folder's files. It passes the
 * list, the folder title, the folder id and the personal pan type. With an empty list the click
 * does nothing.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class MultiFileClickListener2
implements View.OnClickListener {

    final OnlineDiskActivity activity;

    MultiFileClickListener2(OnlineDiskActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.fileList.size() != 0) {  // 说明当前文件列表中有至少一个文件，需要打开多选界面。
            Intent intent = new Intent(
                activity,
                MultiFileActivity.class
            );

            intent.putExtra(PanHelper.multiFileListKey, activity.fileList);
            intent.putExtra(PanHelper.currentPathNameKey, activity.title);
            intent.putExtra(PanHelper.panTypeKey, PanHelper.personalPanType);
            intent.putExtra(PanHelper.currentPathIdKey, activity.parentFolderId);
            activity.startActivity(intent);
        }
    }
}
