/*
 * Runnable run on the UI thread to show the update prompt. The dialog is built, titled and made
 * non-cancelable only the first time, so its message stays from that first run, while each run
 * installs a confirm listener carrying its own url.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.libuicustom.CustomDialog;
import com.neusoft.snap.R;

class ShowUpdateDialog implements Runnable {
    final AppUpdater outer;
    final String message;
    final String url;

    ShowUpdateDialog(AppUpdater outer,String message, String url) {
            this.outer = outer;
            this.message = message;
            this.url = url;
        }

        @Override
        public void run() {
            if (outer.progressDialog == null) {
                outer.progressDialog = new CustomDialog(outer.getActivity());
                outer.progressDialog.setTitle(R.string.soft_update_title);
                outer.progressDialog.setMessage(message);
                outer.progressDialog.setCancelable(false);
            }
            outer.progressDialog.setOnConfirmListener(new DownloadClickListener(this));
            outer.progressDialog.show();
        }
    }
