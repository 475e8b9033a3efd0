/*
 * Handles the reply to the goods-page URL request. A non-empty appGoodsUrl becomes the fragment's
 * pageUrl, which BrowserStartListener and TokenResponseHandler check. A null body or a missing key
 * leaves pageUrl unchanged. Progress is hidden in onFinish whatever the outcome.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品页面URL的响应处理。
 */
class GoodsUrlResponseHandler extends HttpResponseHandler {
    final WebViewFragment fragment;
    GoodsUrlResponseHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseJson) {
        if(responseJson != null) {
            try {
                // getString throws JSONException when the key is absent, and the catch below only
                // logs it.
                String appGoodsUrl = responseJson.getString("appGoodsUrl");
                if(appGoodsUrl != null && appGoodsUrl.length() > 0) {
                    fragment.pageUrl = appGoodsUrl;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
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
    }
}
