/*
 * Drives the fragment's progress indicator from page-load progress. isLoaded works as a shown-once
 * flag: the first progress below 100 shows the indicator and sets the flag, and reaching 100 hides
 * it. ReloginClickListener and the reload button clear the flag so the indicator can show again.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;

/**
 * 自定义的ChromeClient
 */
class WebViewChromeClient extends BridgeWebChromeClient {
    final WebViewFragment fragment;
    WebViewChromeClient(WebViewFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        synchronized (fragment.isLoaded) {
            if((newProgress < 100) && !fragment.isLoaded) {
                fragment.showProgress();
                fragment.isLoaded = true;
            } else if(newProgress == 100) {
                fragment.hideProgress();
            }
            super.onProgressChanged(webView, newProgress);
        }
    }
}
