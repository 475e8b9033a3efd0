/*
 * Handles the reply of the session/continue request made by ForegroundMonitor.syncSession. Both
 * success and failure go unchanged to HttpResponseHandler's default handling, and the monitor
 * reference is only stored.
 */
package com.neusoft.nmaf.common;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class SessionContinueCallback extends HttpResponseHandler {

    final ForegroundMonitor monitor;

    SessionContinueCallback(ForegroundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
    }

    @Override
    public void onFailure(Throwable e, String response) {
        super.onFailure(e, response);
    }

}
