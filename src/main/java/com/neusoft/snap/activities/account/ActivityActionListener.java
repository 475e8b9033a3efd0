/*
 * Click handler that forwards any tap on its view to DetailedUserInfoActivity.submitProfile and
 * passes no view information along.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

class ActivityActionListener implements OnClickListener {
    final DetailedUserInfoActivity activity;
    
    ActivityActionListener(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.submitProfile();
    }
}
