/*
 * Confirm button of a dialog. If the network is available it reloads the team members; otherwise
 * it shows the check-network message. In both cases the dialog is dismissed after the reload has
 * started or the toast has been shown.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;

class NetworkConfirmListener implements View.OnClickListener {
    
    final TeamInfoActivity activity;
    
    final ConfirmDialog dialog;
    
    NetworkConfirmListener(TeamInfoActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtils.isNetworkAvailable())
            activity.loadMembers();
        else
            ToastUtil.showToast(activity, activity.getString(R.string.please_check_network));
        dialog.dismiss();
    }
}
