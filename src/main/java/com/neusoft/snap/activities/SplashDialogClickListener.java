package com.neusoft.snap.activities;

import android.view.View;

import com.neusoft.libuicustom.CustomDialog;

class SplashDialogClickListener implements View.OnClickListener {
    final SplashActivity activity;

    final CustomDialog dialog;

    SplashDialogClickListener(SplashActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first; MSG_OPEN_HOME_FALLBACK with zero delay runs on the handler's next
        // turn.
        dialog.dismiss();
        this.activity.messageHandler.sendEmptyMessageDelayed(SplashActivity.MSG_OPEN_HOME_FALLBACK, 0);
    }
}
