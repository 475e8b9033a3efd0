/*
 * Retry action for a token reply that could not be parsed. It hides the reload button, shows the
 * web view and requests the token again, leaving isLoaded unchanged.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class RetryTokenFailureListener implements View.OnClickListener {
    final TokenResponseHandler handler;
    RetryTokenFailureListener(TokenResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.fragment.reloadButton.setVisibility(View.INVISIBLE);
        handler.fragment.webView.setVisibility(View.VISIBLE);
        handler.fragment.fetchUserToken();
    }
}
