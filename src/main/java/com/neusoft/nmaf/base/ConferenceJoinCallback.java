/*
 * Response handler for the request that ConferenceAcceptListener sends when a call is accepted;
 * success and failure defer to the HttpResponseHandler base, and these overrides never read the
 * stored parent listener.
 */
package com.neusoft.nmaf.base;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class ConferenceJoinCallback extends HttpResponseHandler {
    final ConferenceAcceptListener parent;

    ConferenceJoinCallback(ConferenceAcceptListener parent) {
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
