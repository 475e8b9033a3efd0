/*
 * Click handler that makes a tap act like the system back key by calling the activity's
 * onBackPressed; the tapped view is ignored.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

class BackPressListener implements OnClickListener {
    final DetailedUserInfoActivity activity;
    
    BackPressListener(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
