package com.neusoft.snap.activities.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the remaining-characters count (120 cap) in step with the text; the count view is shown
 * only for the multi-line fields.
 */
class EditInfoTextWatcher implements TextWatcher {
    final EditInfoActivity activity;

    EditInfoTextWatcher(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.countTextView.setText("还可输入 " + (120 - s.length()) + " 个字");
    }
}
