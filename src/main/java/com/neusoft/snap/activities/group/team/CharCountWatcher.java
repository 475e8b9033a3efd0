/*
 * Updates activity.tipText with the remaining character count after each edit.
 */
package com.neusoft.snap.activities.group.team;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 多行编辑时显示还可输入的字数（上限200字）
 */
class CharCountWatcher implements TextWatcher {
    final TeamGroupEditActivity activity;

    CharCountWatcher(TeamGroupEditActivity activity) {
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
        // The remaining count is 200 minus the text length, with no clamping: 150 characters show
        // 50, and 210 show -10.
        activity.tipText.setText("还可输入 " + (200 - s.length()) + " 个字");
    }
}
