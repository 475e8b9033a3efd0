/*
 * Keeps the remaining-character counter of TeamInfoEditActivity up to date while the text field is
 * edited; only beforeTextChanged does any work.
 */
package com.neusoft.snap.activities.group.team;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 对编辑进行监听，显示还可输入的字数（上限200字）
 *
 */
class NameLengthWatcher implements TextWatcher {

    /**
     * 群组信息编辑Activity
     */
    final TeamInfoEditActivity activity;

    /**
     * 创建监听器
     *
     * @param activity 群组信息编辑Activity
     */
    NameLengthWatcher(TeamInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The count is 200 minus the length of s, which TextWatcher passes as the text before the
        // pending edit; 150 characters show 50.
        String lengthRemain = "还可输入 " + (200 - s.length()) + " 个字";
        activity.countText.setText(lengthRemain);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
