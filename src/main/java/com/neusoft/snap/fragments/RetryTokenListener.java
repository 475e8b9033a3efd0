/*
 * Retry action for a token reply with a non-zero code. It hides the reload button, shows the web
 * view again and repeats the token request; isLoaded is not reset.
 */
package com.neusoft.snap.fragments;

import android.view.View;

// 点击重试按钮的监听
class RetryTokenListener implements View.OnClickListener {
    final TokenResponseHandler handler;
    RetryTokenListener(TokenResponseHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(View view) {
        handler.fragment.reloadButton.setVisibility(View.INVISIBLE);
        handler.fragment.webView.setVisibility(View.VISIBLE);
        handler.fragment.fetchUserToken();
    }
}
