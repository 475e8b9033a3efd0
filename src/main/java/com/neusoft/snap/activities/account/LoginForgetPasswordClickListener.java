/*
 * Handles a click on the login screen by starting ForgetPasswordActivity with an explicit intent.
 * The login screen is not finished, so it stays underneath.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.view.View;

/**
 * Opens the forgotten-password page.
 */
class LoginForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }
}
