/*
 * Retry listener that swaps the reload button for the WebView and reloads the URL fixed at
 * construction.
 */
package com.neusoft.snap.activities;

import android.view.View;
import android.webkit.WebView;

class H5RetryClickListener implements View.OnClickListener {
    final H5Activity activity;

    final WebView webView;

    final String url;

    H5RetryClickListener(H5Activity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Cleared so H5ChromeClient shows the progress indicator again once the reload reports
        // progress below 100.
        this.activity.pendingLoad = false;
        this.activity.reloadButton.setVisibility(View.INVISIBLE);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.loadUrl(this.url);
    }
}
