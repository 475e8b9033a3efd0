/*
 * Callbacks for the test POST request of NativeAppTestFragment, matching the GET handler. After
 * the base handler runs, it shows progress on start, writes the reply's JSON text to resultText,
 * prints a failure's stack trace, and hides progress on finish.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class PostRequestCallback extends HttpResponseHandler {

    final NativeAppTestFragment fragment;

    PostRequestCallback(NativeAppTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.fragment.showProgress();
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        this.fragment.resultText.setText(response.toString());
    }

    @Override
    public void onFailure(Throwable e, String errorMsg) {
        super.onFailure(e, errorMsg);
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.fragment.hideProgress();
    }
}
