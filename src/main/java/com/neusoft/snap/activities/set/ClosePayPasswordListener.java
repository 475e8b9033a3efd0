/*
 * Click handler that closes the pay-password screen by calling finish on the activity it was
 * given.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class ClosePayPasswordListener implements View.OnClickListener {

    final PayPasswordActivity activity;

    ClosePayPasswordListener(PayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
