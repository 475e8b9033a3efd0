package com.neusoft.snap.activities.account;

import android.view.View;
import android.webkit.WebView;

/**
 * Reload button of the forgot-password page: shows the web view again and retries the failed URL.
 */
class ForgetPasswordWebClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;
    final WebView webView;
    final String url;

    ForgetPasswordWebClickListener(ForgetPasswordActivity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Cleared so ForgetPasswordChromeClient shows the progress again for the new load.
        activity.progressShown = false;
        activity.reloadButton.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
