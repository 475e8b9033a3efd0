// Stand-in for the yongchun ImageSelector library's photo picker dialog: "take a photo" or "choose
// from the album" (ImageSelectorActivity). The picked path goes to the listener through the host's
// onActivityResult, which hands results on to onActivityResult here; it does not crop.
package com.yongchun.library.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPickerDialog extends DialogFragment {
    public interface OnPhotoPickedListener {
        void onPhotoPicked(String path);
    }

    private static final int REQUEST_CAMERA = 67;
    private OnPhotoPickedListener listener;
    private boolean multiple;
    private int maxCount = 9;

    public void setOnPhotoPickedListener(OnPhotoPickedListener listener) {
        this.listener = listener;
    }

    public void setCropSize(int width, int height) {
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setItems(new String[]{"拍照", "从相册选择"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = getActivity();
                        if (which == 0) {
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            ImageSelectorActivity.start(activity, multiple ? maxCount : 1, multiple ? 1 : 2, false, true, false);
                        }
                    }
                }).create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || listener == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && data.getParcelableExtra("data") != null) {
            File file = new File(System.getProperty("java.io.tmpdir"), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                listener.onPhotoPicked(file.getPath());
            } catch (IOException e) {
                listener.onPhotoPicked(null);
            }
        } else if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra(ImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                listener.onPhotoPicked(paths.get(0));
            }
        }
    }
}
