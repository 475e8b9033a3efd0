/*
 * Confirm handler for the account switch list, acting on the row chosen earlier through
 * targetIndex.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

class ConfirmClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ConfirmClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Choosing the row that is already in use only shows a toast. Any other row hides the
        // switch panel and calls disconnectIm.
        if (activity.currentIndex == activity.targetIndex) {
            ToastUtil.showToastResource(activity.getActivity(), R.string.the_account_logined);
        } else {
            activity.accountSwitchRoot.setVisibility(View.GONE);
            activity.disconnectIm();
        }
    }
}
