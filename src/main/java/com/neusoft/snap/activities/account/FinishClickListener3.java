/*
 * Closes the AccountSafetyActivity when the view it listens on is tapped, without setting any
 * result.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    FinishClickListener3(AccountSafetyActivity activity) {
        this.activity = activity;
    }

    final AccountSafetyActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
