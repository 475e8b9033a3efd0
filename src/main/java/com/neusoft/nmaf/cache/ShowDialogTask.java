/*
 * Runs on the UI thread to show the download progress dialog and start the download. The dialog is
 * built once and reused; its title is the save name, or the default download title when that is
 * empty. Each run resets the temporary file and starts a new DownloadTask thread.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.libuicustom.ProgressDialog;
import com.neusoft.snap.R;

class ShowDialogTask implements Runnable {

    ShowDialogTask(ProgressDownloader host) {
        this.host = host;
    }

    public void run() {
        if(host.progressDialog == null) {
            host.progressDialog = new ProgressDialog(host.getActivity());
            host.progressDialog.hideCancelButton();
            if(StringUtils.isNotEmpty(host.host.getSaveName())) {
            	host.progressDialog.setTitle(host.host.getSaveName());
            } else {
            	host.progressDialog.setTitle(host.host.getActivity().getString(R.string.title_download));
            }
            host.progressBar = host.progressDialog.getProgressBar();
            host.progressDialog.setCancelListener(new CancelClickListener(this));
            host.progressDialog.setCancelable(false);
        }
        if(!host.progressDialog.isShowing())
            host.progressDialog.show();
        host.tempFile = null;
        (new Thread(new DownloadTask(this))).start();
    }

    final ProgressDownloader host;
}
