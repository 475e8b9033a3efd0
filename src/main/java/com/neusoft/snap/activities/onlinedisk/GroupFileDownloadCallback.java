/*
 * Receives a group file download as one byte array and writes it to activity.fileName inside the
 * activity's file directory, then switches the screen from the progress layout back to the bottom
 * tabs. After a successful write it hides the download button and shows the open button. On a
 * write error or a failed request it only switches the layouts back and shows a failure toast, so
 * the download button stays visible.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.BinaryResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;

class GroupFileDownloadCallback extends BinaryResponseHandler {
    final GroupFileDetailActivity activity;

    GroupFileDownloadCallback(GroupFileDetailActivity activity, String[] bytes) {
        // The array goes unchanged to the base handler.
        super(bytes);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        File file = new File(activity.getFileDir(), activity.fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            OutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(binaryData);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            activity.bottomTabLayout.setVisibility(View.VISIBLE);
            activity.downloadLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(activity.context, "已下载到\n" + activity.getFileDir().getAbsolutePath(), Toast.LENGTH_LONG).show();
            activity.downloadButton.setVisibility(View.INVISIBLE);
            activity.openButton.setVisibility(View.VISIBLE);
        }
        catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file so that no truncated copy is left under the file
            // name.
            file.delete();
            Toast.makeText(activity.context, "下载失败", Toast.LENGTH_LONG).show();
            activity.bottomTabLayout.setVisibility(View.VISIBLE);
            activity.downloadLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        Toast.makeText(activity.context, "下载失败", Toast.LENGTH_LONG).show();
        activity.bottomTabLayout.setVisibility(View.VISIBLE);
        activity.downloadLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // The total shown is the activity's fileSize, while the log line uses the totalSize
        // reported to this callback.
        activity.progressText.setText(bytesWritten + "/" + activity.fileSize);
        Log.e("下载 Progress>>>>>", bytesWritten + " / " + totalSize);
    }

    @Override
    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
    }
}
