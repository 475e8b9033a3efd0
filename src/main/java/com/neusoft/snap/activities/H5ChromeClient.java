/*
 * Drives the activity's progress indicator from WebView load progress, using the pendingLoad flag
 * so the indicator is shown once per load and hidden at 100.
 */
package com.neusoft.snap.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5ChromeClient extends WebChromeClient {
    final H5Activity activity;

    H5ChromeClient(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        synchronized (this.activity.pendingLoad) {
            // E.g. progress 10 shows it and sets the flag, 60 does nothing, and 100 clears the
            // flag and hides it.
            if (newProgress < 100 && this.activity.pendingLoad == false) {
                this.activity.showProgress();
                this.activity.pendingLoad = true;
            } else if (newProgress == 100) {
                this.activity.pendingLoad = false;
                this.activity.hideProgress();
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
