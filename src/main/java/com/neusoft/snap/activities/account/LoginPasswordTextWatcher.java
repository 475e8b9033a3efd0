package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * Shows the clear icon of the password field while it holds text, as the user name field does.
 */
class LoginPasswordTextWatcher extends LoginUsernameTextWatcher {

    LoginPasswordTextWatcher(LoginActivity activity, View clearView) {
        super(activity, clearView);
    }
}
