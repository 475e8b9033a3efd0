package com.neusoft.snap.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * 点击"重新加载"按钮的监听事件
 */
class ReloadClickListener implements View.OnClickListener {
    final WebViewFragment fragment;
    final BridgeWebFragment bridgeFragment;
    final WebView webView;
    final String url;
    ReloadClickListener(WebViewFragment fragment, WebView webView, String url) {
        this.fragment = fragment;
        bridgeFragment = null;
        this.webView = webView;
        this.url = url;
    }

    ReloadClickListener(BridgeWebFragment fragment, WebView webView, String url) {
        this.fragment = null;
        this.bridgeFragment = fragment;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Clearing the loading flag lets the progress indicator show again for this reload. The URL
        // is the one fixed when this listener was made.
        Button reloadButton;
        if (fragment != null) {
            fragment.isLoaded = false;
            reloadButton = fragment.reloadButton;
        } else {
            bridgeFragment.loading = false;
            reloadButton = bridgeFragment.reloadButton;
        }
        reloadButton.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
