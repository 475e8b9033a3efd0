/*
 * Confirm-button handler of the update dialog that starts the APK download for the URL the dialog
 * was shown with.
 */
package com.neusoft.nmaf.cache;

import android.view.View;

class DownloadClickListener implements android.view.View.OnClickListener {
    final ShowUpdateDialog wrapper;
    DownloadClickListener(ShowUpdateDialog wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View view) {
        wrapper.outer.downloadApk(wrapper.url);
    }
}
