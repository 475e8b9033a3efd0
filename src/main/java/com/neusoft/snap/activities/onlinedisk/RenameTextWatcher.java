/*
 * Posts MSG_ENABLE_CONFIRM to RenameFileActivity's handler on every change to the watched text,
 * including deletions down to an empty field; the before and after hooks do nothing.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 重命名界面负责监听用户输入的工具
 */
class RenameTextWatcher
implements TextWatcher {

    final RenameFileActivity activity;

    RenameTextWatcher(RenameFileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        // do nothing...
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // No length check is made here; RenameConfirmClickListener is where an empty name is
        // rejected.
        activity.handler.sendEmptyMessage(RenameFileActivity.MSG_ENABLE_CONFIRM);
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // do nothing...
    }
}
