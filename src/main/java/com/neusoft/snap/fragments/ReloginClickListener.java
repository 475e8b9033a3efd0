/*
 * Retry action attached by TokenResponseHandler after a transport failure. It clears isLoaded so
 * progress can show again, swaps the reload button for the web view and requests the token again.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class ReloginClickListener implements View.OnClickListener {
    final TokenResponseHandler handler;
    ReloginClickListener(TokenResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.fragment.isLoaded = false;
        handler.fragment.reloadButton.setVisibility(View.INVISIBLE);
        handler.fragment.webView.setVisibility(View.VISIBLE);
        handler.fragment.fetchUserToken();
    }
}
