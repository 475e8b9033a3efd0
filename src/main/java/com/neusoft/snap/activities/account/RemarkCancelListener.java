/*
 * Handles a click by finishing SetRemarkNameActivity without sending anything, so the remark name
 * stays as it was.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * 放弃修改备注名，关闭画面。
 */
class RemarkCancelListener implements View.OnClickListener {
    final SetRemarkNameActivity activity;

    RemarkCancelListener(SetRemarkNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
