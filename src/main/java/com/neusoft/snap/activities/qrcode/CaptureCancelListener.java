/*
 * Title-bar back handler for the scan screen: it reports RESULT_CANCELED to the caller and then
 * closes the capture activity.
 */
package com.neusoft.snap.activities.qrcode;

import android.app.Activity;
import android.view.View;

class CaptureCancelListener implements View.OnClickListener {

    final QrcodeCaptureActivity activity;

    CaptureCancelListener(QrcodeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getActivity().setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
