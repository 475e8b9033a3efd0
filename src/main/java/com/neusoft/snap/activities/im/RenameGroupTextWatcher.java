/*
 * Reacts to each edit of the group name by sending code 4 to the activity's handler, which shows
 * the title bar's right layout. The before and after callbacks do nothing.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextWatcher;

class RenameGroupTextWatcher implements TextWatcher {
    final RenameGroupActivity activity;

    RenameGroupTextWatcher(RenameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
