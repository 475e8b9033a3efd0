/*
 * Empties the edit field of a TeamInfoEditActivity when the clear control is tapped.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

/**
 * 群组信息编辑清除按钮监听器
 *
 */
class ClearTextListener implements View.OnClickListener {

    /**
     * 群信息编辑Activity
     */
    final TeamInfoEditActivity activity;

    /**
     * 创建群信息编辑清除按钮监听器
     *
     * @param activity 群信息编辑Activity
     */
    ClearTextListener(TeamInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text also fires any TextWatcher attached to the field.
        activity.editText.setText("");

    }
}
