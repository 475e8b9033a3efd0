/*
 * Callbacks for the test GET request of NativeAppTestFragment. Each override first calls the base
 * handler; then it shows progress on start, writes the reply's JSON text into resultText, prints a
 * failure's stack trace when there is one, and hides progress on finish.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class GetRequestCallback extends HttpResponseHandler {

    final NativeAppTestFragment fragment;

    GetRequestCallback(NativeAppTestFragment fragment) {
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
