package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

class HidePanelClickListener implements OnClickListener {
    final DetailedUserInfoActivity activity;
    
    HidePanelClickListener(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Hides the option panel; GONE, so it also takes no layout space.
        activity.dialogRootView.setVisibility(View.GONE);
    }
}
