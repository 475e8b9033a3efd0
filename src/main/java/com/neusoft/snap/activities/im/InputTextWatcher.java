/*
 * Swaps the group chat's two input buttons as the text field changes: firstButton shows while
 * there is text, and secondButton while the field is empty.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final TalkGroupChatActivity activity;

    InputTextWatcher(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs on every edit; e.g. typing one character shows firstButton, and deleting back to
        // empty brings secondButton back.
        if (!TextUtils.isEmpty(text)) {
            this.activity.firstButton.setVisibility(View.VISIBLE);
            this.activity.secondButton.setVisibility(View.GONE);
        } else {
            this.activity.firstButton.setVisibility(View.GONE);
            this.activity.secondButton.setVisibility(View.VISIBLE);
        }

    }

    public void afterTextChanged(Editable editable) {
    }
}
