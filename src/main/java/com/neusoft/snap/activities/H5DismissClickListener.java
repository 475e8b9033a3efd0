/*
 * Click listener that only dismisses the dialog it was built with; the activity reference is held
 * but not touched on click.
 */
package com.neusoft.snap.activities;

import android.view.View;

import com.neusoft.libuicustom.CustomDialog;

class H5DismissClickListener implements View.OnClickListener {
    final H5Activity activity;

    final CustomDialog dialog;

    H5DismissClickListener(H5Activity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
