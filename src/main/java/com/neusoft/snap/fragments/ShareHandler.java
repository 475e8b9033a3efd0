/*
 * Bridge handler for sharing from the web page. The data must be a JSON object with title,
 * description and pageUrl, and all three are passed to the fragment's share method. A missing key
 * or invalid JSON answers "parameter_error"; a successful share sends no callback.
 */
package com.neusoft.snap.fragments;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

class ShareHandler implements BridgeHandler {
    final WebViewFragment fragment;
    ShareHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = null, description = null, pageUrl = null;
            if(jsonObject.has("title")) {
                title = jsonObject.getString("title");
            }
            if(jsonObject.has("description")) {
                description = jsonObject.getString("description");
            }
            if(jsonObject.has("pageUrl")) {
                pageUrl = jsonObject.getString("pageUrl");
            }
            // Keys are tested only with has, so an empty string still counts as present and is
            // shared.
            if((title == null) || (description == null) || (pageUrl == null)) {
                function.onCallBack("parameter_error");
            } else {
                fragment.share(title, description, pageUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack("parameter_error");
        }
    }
}
