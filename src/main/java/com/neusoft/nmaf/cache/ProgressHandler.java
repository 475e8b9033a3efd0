/*
 * Applies download messages on the handler's thread. MSG_UPDATE_PROGRESS copies the downloader's
 * progress into its bar, MSG_DISMISS_DIALOG dismisses the dialog, and other codes are ignored.
 */
package com.neusoft.nmaf.cache;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    ProgressHandler(ProgressDownloader host) {
        this.host = host;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
        case ProgressDownloader.MSG_UPDATE_PROGRESS:
            host.progressBar.setProgress(host.progress);
            break;
        case ProgressDownloader.MSG_DISMISS_DIALOG:
            host.progressDialog.dismiss();
            break;
        default:
            break;
        }
    }

    final ProgressDownloader host;
}
