package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * Click handler that closes ForgetPasswordActivity with finish, whichever view was tapped.
 */
class ForgetPasswordCloseListener implements View.OnClickListener {

    final ForgetPasswordActivity activity;
    
    ForgetPasswordCloseListener(ForgetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
