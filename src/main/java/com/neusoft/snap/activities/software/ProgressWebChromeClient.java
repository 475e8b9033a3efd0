/*
 * Forwards WebView page-load progress to the activity's window progress indicator.
 */
package com.neusoft.snap.activities.software;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final SoftwareActivity activity;

    ProgressWebChromeClient(SoftwareActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int progress) {
        // WebView reports progress from 0 to 100, while Activity.setProgress uses 0 to 10000, so
        // 45 becomes 4500.
        this.activity.getActivity().setProgress(progress * 100);
    }
}
