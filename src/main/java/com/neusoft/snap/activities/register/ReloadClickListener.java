/*
 * Retries loading the page. It clears progressShown so that H5ChromeClient shows progress again
 * for the new load, hides the reload button, makes the WebView visible, and loads the stored url.
 */
package com.neusoft.snap.activities.register;

import android.view.View;
import android.webkit.WebView;

class ReloadClickListener implements View.OnClickListener {

    final H5RegisterActivity activity;
    final WebView webView;
    final String url;

    ReloadClickListener(H5RegisterActivity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        activity.progressShown = false;
        activity.reloadButton.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
