/*
 * Handles the logout response and passes the outcome to the caller's callback. Code "0" clears the
 * login key and reports success; any other code reports -3 with the full response JSON, a JSON
 * read error reports -1, and a transport failure reports -2. Each branch first checks the callback
 * for null and sets handled before calling it.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutCallback extends HttpResponseHandler {
    final LoginManager loginManager;
    final ImSendCallback callback;
    boolean handled = false;

    LogoutCallback(LoginManager loginManager, ImSendCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode,JSONObject responseJson) {
        try {
            String errorCode = responseJson.getString("code");
            if ("0".equals(errorCode)) {
                if (callback != null) {
                    handled = true;
                    // The login key is cleared inside the callback null check, so a logout started
                    // with a null callback leaves it set.
                    ImHelper.setLoginKey(false);

                    callback.onSuccess(responseJson);
                }
            } else {
                if (callback != null) {
                    handled = true;
                    callback.onFailure(-3, responseJson.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                handled = true;
                callback.onFailure(-1, e.getMessage());
            }
        }
    }



    @Override
    public void onFailure(Throwable error, String content) {
        if (callback != null) {
            handled = true;
            callback.onFailure(-2, error.getMessage());
        }
    }
}
