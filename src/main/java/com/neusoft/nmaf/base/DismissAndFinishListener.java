/*
 * Confirm handler used by showBlockingDialog; it dismisses the activity's prompt dialog and then
 * finishes the activity.
 */
package com.neusoft.nmaf.base;

import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
    final NmafFragmentActivity activity;

    DismissAndFinishListener(NmafFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
