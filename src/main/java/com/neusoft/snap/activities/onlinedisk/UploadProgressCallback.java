/*
 * Tracks an upload started from OnlineDiskActivity. onStart sets activity.uploading and disables
 * the title bar's upload button. onProgress writes the percentage into the title and broadcasts it
 * through the shared UIEvent. onSuccess or onFailure restores the title and button and clears
 * uploading, and reloads the file list after a successful save. onFinish then broadcasts the same
 * event with type modeThree, whatever the outcome.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.widget.Toast;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class UploadProgressCallback
extends HttpResponseHandler {

    final OnlineDiskActivity activity;

    /**
     * A single event object is reused for every broadcast, so each putData overwrites the earlier
     * value and "progressMsg" keeps the last percentage sent.
     */
    final UIEvent event;

    UploadProgressCallback(OnlineDiskActivity activity, UIEvent event) {
        super();

        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onStart() {
        activity.uploading = true;
        activity.titleBar.setRightLayoutDrawable(
            ResourcesCompat.getDrawable(activity.getResources(), R.drawable.pan_upload_disable, null)
        );
        // Disabling the button stops a second upload from being started from the title bar while
        // this one runs.
        activity.titleBar.setRightLayoutEnabled(false);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);

        // Reports beyond the total are skipped; a report of 0 of 0 gives NaN, which the int cast
        // turns into 0%.
        if (bytesWritten <= totalSize) {
            // Computed in double before the cast: 512 of 2048 bytes gives 25.0, shown as "上传25%",
            // and because the cast truncates, 2047 of 2048 shows 99 rather than 100.
            int percentage = (int)(bytesWritten * 1.0 / totalSize * 100.0);
            activity.titleBar.setTitle("上传" + String.valueOf(percentage) + "%");
            Log.e("wm_upload", bytesWritten + "/" + totalSize);

            event.putData("type", PanHelper.modeTwo);
            event.putData("progressMsg", "上传" + String.valueOf(percentage) + "%");

            UIEventManager.getInstance().broadcast(event);
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);

        try {
            String errorCode = response.getString("errcode");
            String errMessage = response.getString("errmsg");

            // The title bar and flag are restored before errcode is checked, so a server error
            // also re-enables uploads.
            activity.uploading = false;
            activity.titleBar.setTitle(activity.title);
            activity.titleBar.setRightLayoutDrawable(
                ResourcesCompat.getDrawable(activity.getResources(), R.drawable.pan_upload, null)
            );
            activity.titleBar.setRightLayoutEnabled(true);

            if ("0".equals(errorCode)) {
                Toast.makeText(activity.context,
                               "文件上传保存成功",
                               Toast.LENGTH_SHORT).show();
                // Reloads the current folder so the new file appears, with the last argument true
                // where pull-to-refresh passes false.
                activity.loadFiles(activity.uploadFolderId, activity.parentFolderId, true);

            } else {
                Toast.makeText(activity.context,
                               errMessage,
                               Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {

        activity.uploading = false;
        activity.titleBar.setTitle(activity.title);
        activity.titleBar.setRightLayoutDrawable(
            ResourcesCompat.getDrawable(activity.getResources(), R.drawable.pan_upload, null)
        );
        activity.titleBar.setRightLayoutEnabled(true);
        Toast.makeText(activity.context, "上传文件失败", Toast.LENGTH_SHORT).show();
        Log.e("wm_upload", "/" + error);
    }

    @Override
    public void onFinish() {
        // Sent after success and failure alike and marks the end of the upload for any listener of
        // this event.
        event.putData("type", PanHelper.modeThree);
        UIEventManager.getInstance().broadcast(event);
    }
}
