/*
 * Back button listener that steps back through WebView history, finishing the activity when no
 * start URL is set, no history remains, or the start page is shown.
 */
package com.neusoft.snap.activities;

import android.os.Build;
import android.view.View;

class H5BackClickListener implements View.OnClickListener {
    final H5Activity activity;

    H5BackClickListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.url == null || !this.activity.webView.canGoBack()) {
            this.activity.finish();
            return;
        }
        // Above KITKAT the page URL must equal the start URL; on older versions containing it is
        // enough, e.g. "x/a.html?b=1" contains "a.html".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (this.activity.webView.getOriginalUrl().equals(this.activity.url)) {
                this.activity.finish();
            } else {
                this.activity.webView.goBack();
            }
            return;
        }
        if (this.activity.webView.getOriginalUrl().indexOf(this.activity.url) != -1) {
            this.activity.finish();
        } else {
            this.activity.webView.goBack();
        }
    }
}
