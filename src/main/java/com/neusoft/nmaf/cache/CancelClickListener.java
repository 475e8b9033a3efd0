/*
 * Click handler for the download dialog's cancel button: it sets the downloader's cancelled flag
 * and clears the profile manager's update-loading state.
 */
package com.neusoft.nmaf.cache;

import android.view.View;

import com.neusoft.nmaf.im.UserProfileManager;

class CancelClickListener implements android.view.View.OnClickListener {

    CancelClickListener(ShowDialogTask host) {
        this.host = host;
    }

    public void onClick(View v) {
        host.host.cancelled = true;
        UserProfileManager.getInstance().setUpdateLoading(false);
    }

    final ShowDialogTask host;
}
