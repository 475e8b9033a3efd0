/*
 * Swaps the send and add buttons as the chat input changes. Any non-empty text shows send and
 * hides add, and clearing the field reverses this; TextUtils.isEmpty counts null as empty too.
 * Only onTextChanged acts, and the other callbacks do nothing.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SecurityChatTextWatcher implements TextWatcher {
    final SecurityChatActivity activity;

    SecurityChatTextWatcher(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (!TextUtils.isEmpty(text)) {
            activity.btnSend.setVisibility(View.VISIBLE);
            activity.btnAdd.setVisibility(View.GONE);
        } else {
            activity.btnSend.setVisibility(View.GONE);
            activity.btnAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
