/*
 * DownloadTask posts this to the UI thread when a download throws. It closes the progress dialog
 * if open, marks the download cancelled, then passes the exception to the request's onError.
 */
package com.neusoft.nmaf.cache;

class DownloadErrorCallback implements Runnable {
    final DownloadTask task;
    final Exception exception;

    DownloadErrorCallback(final DownloadTask task, final Exception exception) {
        super();
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (this.task.host.host.progressDialog.isShowing()) {
            this.task.host.host.progressDialog.dismiss();
        }
        this.task.host.host.cancelled = true;
        this.task.host.host.host.onError(this.exception);
    }
}
