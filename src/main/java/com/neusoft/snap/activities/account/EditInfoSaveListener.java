package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that saves the edited field at once through saveField, with no confirmation dialog
 * in between.
 */
class EditInfoSaveListener implements OnClickListener {
    final EditInfoActivity activity;
    
    EditInfoSaveListener(EditInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.saveField();
    }
}
