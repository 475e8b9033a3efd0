/*
 * Mirrors page load progress into the fragment's progress indicator. The first update below 100
 * shows it and sets loading, so later updates in the same load do nothing; 100 clears loading and
 * hides it.
 */
package com.neusoft.snap.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final BridgeWebFragment fragment;

    ProgressChromeClient(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        synchronized (fragment.loading) {
            // Example: updates 10, 40 and 100 show the indicator once at 10 and hide it at 100.
            if (newProgress < 100 && fragment.loading == false) {
                fragment.showProgress();
                fragment.loading = true;
            } else if (newProgress == 100) {
                fragment.loading = false;
                fragment.hideProgress();

            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
