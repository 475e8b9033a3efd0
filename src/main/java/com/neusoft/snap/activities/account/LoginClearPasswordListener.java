/*
 * Handles a click by emptying LoginActivity's passwordEdit, setting its text to an empty string.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * Clears the password field.
 */
class LoginClearPasswordListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClearPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordEdit.setText("");
    }
}
