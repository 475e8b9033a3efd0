/*
 * Confirm handler of the offline dialog. It dismisses the dialog, logs the user out through
 * ContactHelper, clears the IM login flag and finishes the activity; the last three steps run only
 * when getActivity() returns non-null.
 */
package com.neusoft.nmaf.base;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImHelper;

class LogoutOnClickListener implements View.OnClickListener {
    final NmafFragmentActivity activity;

    LogoutOnClickListener(NmafFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.offlineDialog.dismiss();

        if (activity.getActivity() != null) {
            ContactHelper.logout(activity.getActivity());
            ImHelper.setLoginKey(false);
            activity.finish();
        }
    }
}
