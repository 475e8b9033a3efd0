/*
 * Starts the local file picker at the root of external storage from the upload dialog, closing the
 * dialog first. The picker opens with isRoot true and the display name "存储卡". It is started for a
 * result with REQUEST_PICK_FILE.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class StorageUploadClickListener
implements View.OnClickListener {

    final OnlineDiskActivity activity;

    final Dialog dialog;

    StorageUploadClickListener(OnlineDiskActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
        Intent intent = new Intent();
        // With CLEAR_TOP, if a picker is already running in this task, the activities above it are
        // closed and that picker receives the intent, instead of a second picker being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pathId", "0");
        intent.putExtra(PanHelper.filePathKey, Environment.getExternalStorageDirectory().getPath());
        intent.putExtra(PanHelper.fileNameKey, "存储卡");
        intent.putExtra(PanHelper.isRootKey, true);
        intent.setClass(activity, UploadLocalFileActivity.class);
        // The chosen path comes back to onActivityResult, which uploads it.
        activity.startActivityForResult(intent, OnlineDiskActivity.REQUEST_PICK_FILE);
    }
}
