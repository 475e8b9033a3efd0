/*
 * Title-bar back handler for the scan-result screen; it ends the screen through finishWithCancel,
 * as the back key does.
 */
package com.neusoft.snap.activities.qrcode;

import android.view.View;

class ResultCancelListener implements View.OnClickListener {

    final QrcodeResultActivity activity;

    ResultCancelListener(QrcodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithCancel();
    }

}
