/*
 * Click handler for the extended edit screen that abandons editing, so the caller gets a cancelled
 * result with no data.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class CancelResultListener implements OnClickListener {
    final EditUserInfoExtActivity activity;
    
    CancelResultListener(EditUserInfoExtActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Returns RESULT_CANCELED with no data, then closes.
        activity.setResult(Activity.RESULT_CANCELED, null);
        // The result is set before finishing so that it is the one the calling activity receives.
        activity.finish();
    }

}
