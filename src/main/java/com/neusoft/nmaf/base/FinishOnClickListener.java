/*
 * Confirm handler used by showDismissableDialog; it finishes the activity without dismissing the
 * dialog first.
 */
package com.neusoft.nmaf.base;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final NmafFragmentActivity activity;

    FinishOnClickListener(NmafFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
