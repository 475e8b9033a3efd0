/*
 * Watches the folder-name input and posts MSG_SHOW_TITLE_BAR to CreateFolderActivity's handler on
 * every change; the before and after hooks are left empty.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.text.Editable;
import android.text.TextWatcher;

class CreateFolderTextWatcher
implements TextWatcher {

    final CreateFolderActivity activity;

    CreateFolderTextWatcher(CreateFolderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // do nothing...
    }

    /**
     * @see android.text.TextWatcher#onTextChanged(CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Sent for each keystroke, deletion or setText, so the handler can receive many identical
        // messages in a row.
        activity.handler.sendEmptyMessage(CreateFolderActivity.MSG_SHOW_TITLE_BAR);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // do nothing...
    }
}
