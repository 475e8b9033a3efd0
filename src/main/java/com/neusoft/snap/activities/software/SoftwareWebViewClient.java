/*
 * Keeps navigation inside the activity's WebView, hides the progress bar once a page finishes, and
 * refuses pages that raise SSL errors.
 */
package com.neusoft.snap.activities.software;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SoftwareWebViewClient extends WebViewClient {
    final SoftwareActivity activity;

    SoftwareWebViewClient(SoftwareActivity activity) {
        this.activity = activity;
    }

    public void onPageFinished(WebView view, String url) {
        if (this.activity.progressBar != null) {
            this.activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load of any page whose certificate fails validation instead of
        // proceeding.
        handler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps link taps from leaving for
        // another app.
        view.loadUrl(url);
        return true;
    }
}
