/*
 * Closes the local file picker with finish on a click without setting a result, so the caller gets
 * RESULT_CANCELED unless a result was set earlier.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class UploadCancelClickListener
implements View.OnClickListener {

    final UploadLocalFileActivity activity;

    UploadCancelClickListener(UploadLocalFileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.finish();
    }
}
