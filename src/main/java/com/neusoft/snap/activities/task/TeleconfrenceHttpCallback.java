/*
 * Response handler for the teleconference screen with no overrides, so every callback keeps the
 * base HttpResponseHandler behaviour.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class TeleconfrenceHttpCallback extends HttpResponseHandler{
    final TeleconfrenceActivity activity;

    TeleconfrenceHttpCallback(TeleconfrenceActivity activity) {
        this.activity = activity;
    }

}
