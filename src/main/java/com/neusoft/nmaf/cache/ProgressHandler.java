package com.neusoft.nmaf.cache;

import android.os.Handler;
import android.os.Message;

/**
 * Applies download progress and dismissal on the thread it was created on.
 */
class ProgressHandler extends Handler {

    ProgressHandler(ProgressDownloader host) {
        this.host = host;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
        // 1 and 2 match MSG_UPDATE_PROGRESS and MSG_DISMISS_DIALOG in ProgressDownloader.
        case 1:
            host.progressBar.setProgress(host.progress);
            break;
        case 2:
            host.progressDialog.dismiss();
            break;
        default:
            break;
        }
    }

    final ProgressDownloader host;
}
