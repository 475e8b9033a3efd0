/*
 * Handles a choice in GroupImageActivity's upload dialog by opening UploadLocalFileActivity on the
 * device's external storage.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class UploadChooserClickListener implements View.OnClickListener {
    final GroupImageActivity activity;

    final Dialog dialog;

    UploadChooserClickListener(GroupImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the local file browser opens at the storage root with
        // CLEAR_TOP and pathId "0".
        dialog.dismiss();
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("pathId", "0");
        // With no isRootKey extra, the browser keeps includeParent true, so this root listing has
        // no parent entry.
        i.putExtra(PanHelper.filePathKey, Environment.getExternalStorageDirectory().getPath());
        // The browser shows this as its title bar text, reading it from fileNameKey.
        i.putExtra(PanHelper.fileNameKey, "存储卡");
        i.setClass(activity.context, UploadLocalFileActivity.class);
        activity.startActivity(i);
    }
}
