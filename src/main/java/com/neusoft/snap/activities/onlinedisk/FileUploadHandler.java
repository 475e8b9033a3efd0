/*
 * Tracks one file upload started from GroupFileActivity. onStart sets the activity's uploading
 * flag and disables the title bar upload button. Progress shows a percentage in the title and
 * broadcasts the shared UIEvent with type modeTwo, and success or failure restores the title and
 * button. A zero errcode reloads the current folder with the dialog and broadcasts
 * UpdateTeamMainMsg; onFinish broadcasts the same event with type modeThree.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.widget.Toast;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class FileUploadHandler extends HttpResponseHandler {
    final GroupFileActivity activity;
    /**
     * One UIEvent instance serves every progress broadcast and the final one; "type" is set again
     * before each broadcast.
     */
    final UIEvent event;

    FileUploadHandler(GroupFileActivity activity, UIEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onStart() {
        this.activity.uploading = true;
        this.activity.titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.pan_upload_disable, null));
        this.activity.titleBar.setRightLayoutEnabled(false);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Reports where bytesWritten exceeds totalSize are skipped, so the title never goes above
        // 100%; 3 MB of 4 MB gives 0.75 × 100 = 75 and shows "上传75%".
        if(bytesWritten <= totalSize) {
            // The int cast truncates, so 99.9 shows as 99.
            int percent = (int)(bytesWritten * 1.0D / totalSize * 100.0D);
            this.activity.titleBar.setTitle("上传" + String.valueOf(percent) + "%");
            this.event.putData("type", PanHelper.modeTwo);
            this.event.putData("progressMsg", "上传" + String.valueOf(percent) + "%");
            UIEventManager.getInstance().broadcast(this.event);
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);

        try {
            String errCode = response.getString("errcode");
            String errMsg = response.getString("errmsg");
            // The flag, title and button are reset whatever errcode says, so a server-side
            // rejection also re-enables uploading.
            this.activity.uploading = false;
            this.activity.titleBar.setTitle(this.activity.title);
            this.activity.titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.pan_upload, null));
            this.activity.titleBar.setRightLayoutEnabled(true);
            if("0".equals(errCode)) {
                Toast.makeText(this.activity.context, "文件上传保存成功", Toast.LENGTH_SHORT).show();
                // Reloads with showDialog true, so FileListLoadHandler-style loading builds a
                // fresh adapter for the new list.
                this.activity.loadFiles(this.activity.listAction, this.activity.parentId, true);
                UIEvent refreshEvent = new UIEvent();
                refreshEvent.setType(UIEventType.UpdateTeamMainMsg);
                UIEventManager.getInstance().broadcast(refreshEvent);
            } else {
                Toast.makeText(this.activity.context, errMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String message) {
        this.activity.uploading = false;
        this.activity.titleBar.setTitle(this.activity.title);
        this.activity.titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.pan_upload, null));
        this.activity.titleBar.setRightLayoutEnabled(true);
        Toast.makeText(this.activity.context, "上传文件失败", Toast.LENGTH_SHORT).show();
        Log.e("wm_upload", "/" + error);
    }

    @Override
    public void onFinish() {
        // Broadcasts the shared event with modeThree once the request finishes, after either
        // outcome.
        this.event.putData("type", PanHelper.modeThree);
        UIEventManager.getInstance().broadcast(this.event);
    }
}
