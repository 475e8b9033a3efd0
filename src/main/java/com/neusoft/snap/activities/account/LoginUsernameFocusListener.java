package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.snap.R;

/**
 * The clear icon of the user name field shows only while the field has focus and text.
 */
class LoginUsernameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginUsernameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && activity.getUsername().length() > 0;
        activity.findViewById(R.id.iv_clear_loginusername).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
