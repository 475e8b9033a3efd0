package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * The title bar's register button: opens the sign-up page.
 */
class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.register(v);
    }
}
