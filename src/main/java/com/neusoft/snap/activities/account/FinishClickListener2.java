package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that closes DetailedUserInfoActivity with finish, without going through
 * onBackPressed and without setting a result itself.
 */
class FinishClickListener2 implements OnClickListener {
    final DetailedUserInfoActivity activity;
    
    FinishClickListener2(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
