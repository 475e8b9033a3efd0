package com.neusoft.snap.fragments;

import android.view.View;
import android.webkit.WebView;

class ReloadClickListener implements View.OnClickListener {

    final BridgeWebFragment fragment;

    final WebView webView;

    final String url;

    ReloadClickListener(BridgeWebFragment fragment, WebView webView, String url) {
        this.fragment = fragment;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        fragment.loading = false;
        fragment.reloadButton.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
