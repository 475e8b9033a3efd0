/*
 * Click handler that asks for confirmation before saving by opening EditInfoActivity's save dialog
 * instead of saving directly.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

class EditInfoActionListener implements OnClickListener {
    final EditInfoActivity activity;

    EditInfoActionListener(EditInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showSaveDialog();
    }
}
