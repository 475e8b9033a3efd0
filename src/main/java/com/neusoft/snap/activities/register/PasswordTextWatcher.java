/*
 * Revalidates the password on each edit, shows or clears the error, and refreshes the register
 * button. The one exception is the first change callback after the show/hide toggle.
 */
package com.neusoft.snap.activities.register;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    PasswordTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The visibility toggle sets this flag just before it swaps the transformation method. The
        // next callback clears the flag and skips validation and the button refresh once.
        if (activity.skipPasswordCheck) {
            activity.skipPasswordCheck = false;
        } else {
            activity.checkPassword(activity.passwordEdit.getText().toString());
            if (!activity.passwordValid) {
                activity.setPasswordMsg(activity.passwordError);
            } else {
                activity.setPasswordMsg("");
            }
            activity.updateRegisterButton();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
