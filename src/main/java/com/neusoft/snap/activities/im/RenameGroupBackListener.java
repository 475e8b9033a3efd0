/*
 * Finishes the rename-group activity when its back button is clicked, without sending any request.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 返回按钮监听
 */
class RenameGroupBackListener implements View.OnClickListener {
    final RenameGroupActivity activity;

    RenameGroupBackListener(RenameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
