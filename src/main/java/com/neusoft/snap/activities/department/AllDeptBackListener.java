/*
 * Closes the owning AllDeptActivity when the back control is clicked, calling finish directly.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

class AllDeptBackListener implements View.OnClickListener {

    final AllDeptActivity activity;

    AllDeptBackListener(AllDeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
