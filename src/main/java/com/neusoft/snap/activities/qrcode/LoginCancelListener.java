/*
 * Title-bar back handler for the web-login screen; it ends the screen through the same
 * finishWithCancel as the back key and the Cancel button.
 */
package com.neusoft.snap.activities.qrcode;

import android.view.View;

class LoginCancelListener implements View.OnClickListener {

    final QrcodeLoginResultActivity activity;

    LoginCancelListener(QrcodeLoginResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithCancel();
    }

}
