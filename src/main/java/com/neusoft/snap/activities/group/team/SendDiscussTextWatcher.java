/*
 * Updates activity.textCountView with the number of characters still allowed after each edit.
 */
package com.neusoft.snap.activities.group.team;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 显示讨论内容还可输入的字数
 */
class SendDiscussTextWatcher implements TextWatcher {
    final TeamSendDiscussActivity activity;

    SendDiscussTextWatcher(TeamSendDiscussActivity activity) {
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
        // maxLength is read on every change: with a limit of 500 and 120 characters typed, the
        // text reads "还可输入 380 个字".
        activity.textCountView.setText("还可输入 " + (activity.maxLength - s.length()) + " 个字");
    }
}
