/*
 * Revalidates the name through checkName on each edit, shows or clears the error, and refreshes
 * the register button. The name flag is not part of the button's enable condition, so this refresh
 * reflects only the other fields.
 */
package com.neusoft.snap.activities.register;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    NameTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.checkName(activity.nameEdit.getText().toString());
        if (!activity.nameValid) {
            activity.setNameMsg(activity.nameError);
        } else {
            activity.setNameMsg("");
        }
        activity.updateRegisterButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
