/*
 * Confirm button of the exit dialog: it dismisses the dialog, hides the soft keyboard while the
 * activity is still alive, then closes ReleaseTrendsAxtivity.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class ExitConfirmClickListener implements View.OnClickListener {
    final ReleaseTrendsAxtivity activity;
    final ConfirmDialog dialog;
    ExitConfirmClickListener(ReleaseTrendsAxtivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.hideKeyboard();
        // 直接关闭当前的Activity
        activity.finish();
    }

}
