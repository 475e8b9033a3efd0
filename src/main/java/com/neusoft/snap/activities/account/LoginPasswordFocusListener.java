package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.snap.R;

/**
 * The clear icon of the password field shows only while the field has focus and text.
 */
class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && activity.getPassword().length() > 0;
        activity.findViewById(R.id.iv_clear_loginpassword).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
