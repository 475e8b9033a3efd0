/*
 * Closes H5RegisterActivity when the view it is attached to is tapped.
 */
package com.neusoft.snap.activities.register;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final H5RegisterActivity activity;

    FinishClickListener(H5RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
