/*
 * Handles a click by calling finish on QRCodeActivity, which closes the QR card page.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * Closes the QR card page.
 */
class QRCodeCloseListener implements View.OnClickListener {
    final QRCodeActivity activity;

    QRCodeCloseListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
