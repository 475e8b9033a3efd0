/*
 * Handles the back control by delegating to finishWithResult, so the activity decides what result,
 * if any, to return before closing.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

class ExternalDeptBackListener implements View.OnClickListener {

    final ExternalDeptsActivity activity;

    ExternalDeptBackListener(ExternalDeptsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finishWithResult();
    }
}
