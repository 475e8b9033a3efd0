/*
 * Starts the picker chosen in the upload menu, then hides the menu. A selectedIndex of 0 asks for
 * an image with request code 2; any other index opens UploadLocalFileActivity with request code 1.
 * Results come back to the activity's onActivityResult under those codes.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class UploadChooserClickListener2 implements View.OnClickListener {
    final GroupFileActivity activity;

    UploadChooserClickListener2(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent imageIntent;
        if(this.activity.selectedIndex == 0) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                imageIntent = new Intent("android.intent.action.GET_CONTENT");
                imageIntent.setType("image/*");
            } else {
                imageIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }

            this.activity.startActivityForResult(imageIntent, 2);
        } else {
            Intent fileIntent = new Intent();
            fileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The browser opens at the external storage root, flagged by isRootKey true, with
            // "存储卡" as its name.
            fileIntent.putExtra("pathId", "0");
            fileIntent.putExtra(PanHelper.filePathKey, Environment.getExternalStorageDirectory().getPath());
            fileIntent.putExtra(PanHelper.fileNameKey, "存储卡");
            fileIntent.putExtra(PanHelper.isRootKey, true);
            fileIntent.setClass(this.activity.getActivity(), UploadLocalFileActivity.class);
            this.activity.startActivityForResult(fileIntent, 1);
        }

        // GONE, so the menu also gives up its layout space.
        this.activity.uploadDialogView.setVisibility(View.GONE);
    }
}
