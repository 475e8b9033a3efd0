/*
 * Click handler that starts submission on the extended user info edit screen by calling its submit
 * method.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

class EditExtActionListener implements OnClickListener {
    final EditUserInfoExtActivity activity;
    
    EditExtActionListener(EditUserInfoExtActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.submit();
    }
}
