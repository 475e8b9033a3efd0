/*
 * Revalidates the email format through checkEmail on every edit, shows or clears its message, and
 * refreshes the register button; whether the server accepts the address is checked separately,
 * when the field loses focus.
 */
package com.neusoft.snap.activities.register;

import android.text.Editable;
import android.text.TextWatcher;

class EmailTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    EmailTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.checkEmail(activity.emailEdit.getText().toString());
        if (!activity.emailValid) {
            activity.setEmailMsg(activity.emailError);
        } else {
            activity.setEmailMsg("");
        }
        // The button condition includes emailValid, so the button must be refreshed after each
        // check.
        activity.updateRegisterButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
