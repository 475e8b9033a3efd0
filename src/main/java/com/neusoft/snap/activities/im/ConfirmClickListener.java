/*
 * Click handler that only forwards the click to the member activity's cancelSelection; it reads
 * nothing from the clicked view.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 按钮点击事件
 */
class ConfirmClickListener implements View.OnClickListener {
    final SelectMembersActivity activity;

    ConfirmClickListener(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelSelection();
    }
}
