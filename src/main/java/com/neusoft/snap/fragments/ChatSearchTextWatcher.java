/*
 * Forwards every edit of an ImFragment search field to the fragment's filterAsync, and hides the
 * no-result view when the field becomes empty.
 */
package com.neusoft.snap.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChatSearchTextWatcher implements TextWatcher{
    final ImFragment fragment;

    ChatSearchTextWatcher(ImFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (!TextUtils.isEmpty(s)) {
            fragment.filterAsync(s.toString());
        } else {
            // searchNoResult is static on ImFragment. Null or empty text hides it before filtering
            // with an empty string, so this hide is the only difference between the two branches.
            ImFragment.searchNoResult.setVisibility(View.GONE);
            fragment.filterAsync("");
        }
    }
}
