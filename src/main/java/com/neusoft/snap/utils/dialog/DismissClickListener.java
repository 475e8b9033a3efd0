/*
 * Click listener that closes the dialog passed to its constructor; ConfirmDialogs sets one on its
 * OK button.
 */
package com.neusoft.snap.utils.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 点击关闭对话框OnclickListener
 */
final class DismissClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
