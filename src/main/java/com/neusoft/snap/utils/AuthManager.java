/*
 * Runs a two-step authorization toward another app. start posts to ApiClient.panServerUrl with a
 * callback chosen by targetApp, and on code "-2" that callback stores the returned redirectUrl in
 * authUrl and calls requestAuth. requestAuth posts the saved credentials, or no parameters when
 * anonymous, to the authUrl field, and LoginCallback launches the target app on code "0". The
 * callbacks read and write this object's package-private fields directly, so all of them share its
 * state.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.nmaf.network.http.RequestParams;

import java.util.HashMap;

/**
 * 授权类
 */
public class AuthManager {
    public String snapPackage = "com.neusoft.snap";
    public String snapPanPackage = "com.neusoft.snappan";
    public String snapTaskPackage = "com.neusoft.snaptask";
    private SharedPreferences preferences;
    String authUrl = null;
    String redirectUrl = null;
    /**
     * Holds the last response code written by a callback, and starts as "-1" until a reply
     * arrives.
     */
    String resultCode = "-1";
    boolean anonymous = false;
    final Context context;
    String username;
    String password;
    String targetApp;

    public AuthManager(Context context, String targetApp) {
        this.context = context;
        // Credentials come from the private "neusoft-login" preferences, and a missing key yields
        // an empty string.
        preferences = this.context.getSharedPreferences("neusoft-login", Context.MODE_PRIVATE);
        username = preferences.getString("usernamenow", "");
        password = preferences.getString("passwordnow", "");
        this.targetApp = targetApp;
    }

    //获取完整授权路径
    public void start() {
        // Only the task and pan package names send a request; any other targetApp, snapPackage
        // included, does nothing.
        if (snapTaskPackage.equals(targetApp)) {
            ApiClient.post2(ApiClient.panServerUrl,
                    new InitialAuthCallback(this));
        } else if (snapPanPackage.equals(targetApp)) {
            ApiClient.post2(ApiClient.panServerUrl,
                    new RetryAuthCallback(this));
        }
    }


    final void requestAuth(Context context, String authUrl, String username, String password) {
        // An empty map handed to LoginCallback, which fills it with the redirect URL and
        // credentials before it launches the target app.
        HashMap params = new HashMap<>();
        RequestParams reqParams = null;
        // When anonymous is true, reqParams stays null and the post carries no username or
        // password.
        if (!anonymous) {
            reqParams = new RequestParams();
            reqParams.put("username", username);
            reqParams.put("password", password);
        }
        ApiClient.postWithContext(context, this.authUrl, reqParams,
                new LoginCallback(this, params, context));
    }

}
