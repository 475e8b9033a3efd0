/*
 * Watches a login field and toggles the clear icon passed in. After each edit the icon is VISIBLE
 * when the text is non-empty and GONE when it is empty. LoginPasswordTextWatcher reuses this
 * unchanged for the password field.
 */
package com.neusoft.snap.activities.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of a login field while it holds text.
 */
class LoginUsernameTextWatcher implements TextWatcher {
    final LoginActivity activity;
    final View clearView;

    LoginUsernameTextWatcher(LoginActivity activity, View clearView) {
        this.activity = activity;
        this.clearView = clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE is used rather than INVISIBLE, so the icon takes up no space while the field is
        // empty.
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
