/*
 * Closes the chooser dialog and starts an image picker for a result, choosing the picker intent by
 * platform version.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

/**
 * 上传图片：关闭选择框后打开相册，选中的图片在onActivityResult(REQUEST_PICK_IMAGE)中上传
 */
class ImageUploadClickListener implements View.OnClickListener {
    final OnlineDiskActivity activity;

    final Dialog dialog;

    ImageUploadClickListener(OnlineDiskActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The result is delivered to activity, not to this listener, with REQUEST_PICK_IMAGE as
        // the request code.
        activity.startActivityForResult(intent, OnlineDiskActivity.REQUEST_PICK_IMAGE);
    }
}
