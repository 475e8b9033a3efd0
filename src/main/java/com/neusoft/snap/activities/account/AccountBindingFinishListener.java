package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * Closes the mobile-binding page.
 */
class AccountBindingFinishListener implements View.OnClickListener {
    final AccountBindingActivity activity;

    AccountBindingFinishListener(AccountBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
