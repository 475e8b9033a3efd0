package com.neusoft.snap.activities.account;

import com.neusoft.snap.R;

/**
 * The clear icon of the password field shows only while the field has focus and text, as for the
 * user name field.
 */
class LoginPasswordFocusListener extends LoginUsernameFocusListener {

    LoginPasswordFocusListener(LoginActivity activity) {
        super(activity, R.id.iv_clear_loginpassword);
    }
}
