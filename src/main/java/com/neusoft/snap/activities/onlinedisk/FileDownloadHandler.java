/*
 * Receives a download for FileDetailActivity as one byte array and writes it to fileName under the
 * activity's file directory. It then switches the screen from the download area back to the bottom
 * tab. Progress callbacks show the bytes received against the activity's fileSize. On success the
 * download button is replaced by the open button. Both an I/O error and a failed request show a
 * failure toast and restore the bottom tab.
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

class FileDownloadHandler extends BinaryResponseHandler {
    final FileDetailActivity activity;

    FileDownloadHandler(FileDetailActivity activity, String[] allowedContentTypes) {
        super(allowedContentTypes);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        Log.e("binaryData:", "共下载了：" + binaryData.length);
        // The whole body is already in memory here; an existing file of the same name is deleted
        // and recreated, not appended to.
        File file = new File(this.activity.getFileDir(), this.activity.fileName);

        try {
            if(file.exists()) {
                file.delete();
            }

            file.createNewFile();
            OutputStream stream = new FileOutputStream(file);
            try {
                stream.write(binaryData);
                stream.flush();
            } finally {
                // Closing in finally releases the stream even when write throws; that IOException
                // still reaches the catch below.
                stream.close();
            }
            // INVISIBLE keeps the view's space.
            this.activity.bottomTab.setVisibility(View.VISIBLE);
            this.activity.downloadLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(this.activity.context, "已下载到\n" + this.activity.getFileDir().getAbsolutePath(), Toast.LENGTH_LONG).show();
            this.activity.downloadButton.setVisibility(View.INVISIBLE);
            this.activity.openButton.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.activity.context, "下载失败", Toast.LENGTH_LONG).show();
            this.activity.bottomTab.setVisibility(View.VISIBLE);
            this.activity.downloadLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        Toast.makeText(this.activity.context, "下载失败", Toast.LENGTH_LONG).show();
        this.activity.bottomTab.setVisibility(View.VISIBLE);
        this.activity.downloadLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // The shown total is the activity's fileSize, not the totalSize reported by the transfer,
        // which is only logged.
        this.activity.progressText.setText(bytesWritten + "/" + this.activity.fileSize);
        Log.e("下载 Progress>>>>>", bytesWritten + " / " + totalSize);
    }

    @Override
    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
    }
}
