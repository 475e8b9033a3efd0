/*
 * Handles taps in the local file picker. A tapped file ends the picker and returns its path. A
 * tapped folder opens another UploadLocalFileActivity one level deeper, started for a result with
 * request code 1, so that child's result comes back to this activity's onActivityResult.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.nmaf.cache.PanHelper;

import java.io.File;
import java.util.ArrayList;

class LocalFileItemClickListener
implements AdapterView.OnItemClickListener {

    final UploadLocalFileActivity activity;

    /**
     * Must hold the same entries in the same order as the picker's adapter, because onItemClick
     * looks up the tapped entry by its position.
     */
    final ArrayList files;

    LocalFileItemClickListener(UploadLocalFileActivity activity, ArrayList files) {
        super();

        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        File file = (File)files.get(position);

        // A file ends the picker and returns its path with RESULT_OK.
        if (file.isFile()) {  // 如果点击的是文件,返回其路径
            Intent intent = new Intent();
            intent.putExtra("filePath", file.getPath());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        } else {  // 如果是文件夹,跳转到本地文件夹
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), UploadLocalFileActivity.class);
            intent.putExtra(PanHelper.filePathKey, file.getPath());
            intent.putExtra(PanHelper.fileNameKey, file.getName());
            // The current screen's title becomes the child's parent name. selectedPaths is passed
            // down so the deeper screen starts with the same selection list.
            intent.putExtra(PanHelper.parentFileNameKey, activity.title);
            // isRoot is always false here; only StorageUploadClickListener opens the picker with
            // true.
            intent.putExtra(PanHelper.isRootKey, false);
            intent.putStringArrayListExtra(PanHelper.selectedFilePathListKey, activity.selectedPaths);
            activity.startActivityForResult(intent, 1);
        }
    }
}
