/*
 * Handles the reply to the user-token request. On code "0" it builds shopUrl from the app root and
 * the token, loads it, and asks the fragment to register the app URL if pageUrl is still empty.
 * Other codes, unparsable JSON and transport failures each hide the web view, show the reload
 * button and attach a listener that fetches the token again. Those listeners differ only in
 * whether isLoaded is reset. onFinish hides progress on every path.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户Token的HTTP请求的响应处理。
 */
class TokenResponseHandler extends HttpResponseHandler {
    final WebViewFragment fragment;
    TokenResponseHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseJson) {
        // A null body does nothing here, and onFinish still hides progress.
        if(responseJson != null) {
            fragment.hideProgress();
            try {
                // Code "0", in any case, is success. The token becomes the urlToken query, e.g.
                // root + "home/index?urlToken=abc".
                if("0".equalsIgnoreCase(responseJson.getString("code"))) {
                    String token = responseJson.getString("token");
                    fragment.shopUrl = ApiUrls.getAppRootUrl() + "home/index?urlToken=" + token;
                    fragment.webView.loadUrl(fragment.shopUrl);
                    // pageUrl may already be set by GoodsUrlResponseHandler, and registerAppUrl
                    // runs only when it is not.
                    if(fragment.pageUrl == null || fragment.pageUrl.length() == 0) {
                        fragment.registerAppUrl();
                    }
                } else {
                    // 重新加载
                    fragment.reloadButton.setVisibility(View.VISIBLE);
                    fragment.webView.setVisibility(View.GONE);
                    fragment.reloadButton.setOnClickListener(new RetryTokenListener(TokenResponseHandler.this));
                    // If msg is absent, getString throws and the catch below replaces
                    // RetryTokenListener with RetryTokenFailureListener and shows the generic
                    // message.
                    String msg = responseJson.getString("msg");
                    if ((msg != null) && (msg.length() > 0)) {
                        fragment.showMessageDialog(msg);
                    } else {
                        fragment.showMessageDialog("登录出错，请稍后再试。");
                    }
                }
            } catch (JSONException e) {
                // 重新加载
                fragment.reloadButton.setVisibility(View.VISIBLE);
                fragment.webView.setVisibility(View.GONE);
                fragment.reloadButton.setOnClickListener(new RetryTokenFailureListener(TokenResponseHandler.this));
                fragment.showMessageDialog("登录出错，请稍后再试。");
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.hideProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // 重新加载
        fragment.reloadButton.setVisibility(View.VISIBLE);
        fragment.webView.setVisibility(View.GONE);
        // 点击"重新加载"按钮时重新进行登录
        fragment.reloadButton.setOnClickListener(new ReloginClickListener(TokenResponseHandler.this));
        fragment.hideProgress();
    }
}
