/*
 * Posted to the UI thread after a completed download; hands the written temp file to the request's
 * onSuccess.
 */
package com.neusoft.nmaf.cache;

class DownloadSuccessCallback implements Runnable {
    final DownloadTask task;

    DownloadSuccessCallback(final DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        this.task.host.host.host.onSuccess(this.task.host.host.tempFile);
    }
}
