package com.neusoft.snap.activities.set;

import android.view.View;

/**
 * Closes the pay password screen.
 */
class ClosePayPasswordListener implements View.OnClickListener {

    final PayPasswordActivity activity;

    ClosePayPasswordListener(PayPasswordActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
