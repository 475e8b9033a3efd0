/*
 * Keeps the confirmation field validated as the user types. On each change it has RegisterActivity
 * compare the confirmation with the password field, shows or clears the mismatch message, then
 * refreshes the register button from the shared validity flags.
 */
package com.neusoft.snap.activities.register;

import android.text.Editable;
import android.text.TextWatcher;

class ConfirmPasswordTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    ConfirmPasswordTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.checkConfirmPassword(activity.confirmPasswordEdit.getText().toString());
        if (!activity.confirmValid) {
            // confirmError holds the text that checkConfirmPassword has just set, so the message
            // matches this check.
            activity.setConfirmPasswordMsg(activity.confirmError);
        } else {
            activity.setConfirmPasswordMsg("");
        }
        activity.updateRegisterButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
