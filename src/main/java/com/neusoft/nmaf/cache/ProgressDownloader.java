/*
 * Holds the state shared by a download's progress dialog: the dialog, its bar, the progress value,
 * a cancel flag, the temporary file and a UI Handler. showDialog posts ShowDialogTask to the
 * activity's UI thread.
 */
package com.neusoft.nmaf.cache;

import android.app.Activity;
import android.os.Handler;
import android.widget.ProgressBar;

import com.neusoft.libuicustom.ProgressDialog;

import java.io.File;

public class ProgressDownloader {

    public ProgressDownloader(DownloadRequest host) {
        this.cancelled = false;
        this.tempFile = null;
        // The no-argument Handler binds to the Looper of the thread running this constructor.
        this.handler = new ProgressHandler(this);
        this.host = host;
    }

    public DownloadRequest getHost() {
        return host;
    }

    public void setHost(DownloadRequest host) {
        this.host = host;
    }

    public Activity getActivity() {
        return host.getActivity();
    }

    public void showDialog() {
        host.getActivity().runOnUiThread(new ShowDialogTask(this));
    }

    public void dismissDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    static final int MSG_UPDATE_PROGRESS = 1;

    static final int MSG_DISMISS_DIALOG = 2;

    boolean cancelled;

    File tempFile;

    Handler handler;

    int progress;

    ProgressBar progressBar;

    ProgressDialog progressDialog;

    DownloadRequest host;
}
