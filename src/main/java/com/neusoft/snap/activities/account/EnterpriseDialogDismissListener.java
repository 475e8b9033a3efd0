package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

import com.neusoft.libuicustom.CustomDialog;

/**
 * Click handler that closes the CustomDialog it was given and leaves
 * DetailedEnterpriseInfoActivity open; no other state changes.
 */
class EnterpriseDialogDismissListener implements OnClickListener {
    final DetailedEnterpriseInfoActivity activity;
    final CustomDialog dialog;
    
    EnterpriseDialogDismissListener(DetailedEnterpriseInfoActivity activity, CustomDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
