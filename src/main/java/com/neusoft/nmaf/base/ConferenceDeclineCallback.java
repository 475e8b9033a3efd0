/*
 * Response handler for the request that ConferenceDeclineListener sends; success and failure just
 * pass through to the HttpResponseHandler base, and the stored parent is not read here.
 */
package com.neusoft.nmaf.base;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class ConferenceDeclineCallback extends HttpResponseHandler {
    final ConferenceDeclineListener parent;

    ConferenceDeclineCallback(ConferenceDeclineListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(final int code, final JSONObject result) {
        super.onSuccess(code, result);
    }

    @Override
    public void onFailure(Throwable ex, String result) {
        super.onFailure(ex, result);
    }
}
