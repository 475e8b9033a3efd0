/*
 * Click handler that empties the edit field of EditInfoActivity by setting it to the empty string;
 * nothing else is reset.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

class ClearTextClickListener implements OnClickListener {
    final EditInfoActivity activity;
    ClearTextClickListener(EditInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.editText.setText("");
    }
}
