/*
 * Handles a click by emptying LoginActivity's usernameEdit, setting its text to an empty string.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * Clears the user name field.
 */
class LoginClearUsernameListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClearUsernameListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.usernameEdit.setText("");
    }
}
