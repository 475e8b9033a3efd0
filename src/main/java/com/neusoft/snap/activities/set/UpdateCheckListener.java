/*
 * Receives the app update check events for the settings screen. While the check runs, it shows
 * progress and locks the update row. It then reports no update or an error with a toast, or shows
 * the updater's dialog.
 */
package com.neusoft.snap.activities.set;

import com.neusoft.nmaf.cache.AppUpdater;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

class UpdateCheckListener implements AppUpdater.UpdateListener {
    final SettingActivity activity;
    final AppUpdater updater;

    UpdateCheckListener(SettingActivity activity, AppUpdater appUpdater) {
        this.activity = activity;
        updater = appUpdater;
    }

    @Override
    public void onNoUpdate() {
        ToastUtil.showToastResource(activity.getActivity(), R.string.soft_no_need_update);
    }

    @Override
    public void onUpdateAvailable(String tag, String releaseNotes, String downloadUrl) {
        // The release notes are not used; only the tag and the download URL reach the dialog.
        updater.showUpdateDialog(tag, downloadUrl, false);
    }

    @Override
    public void onError() {
        ToastUtil.showToastResource(activity.getActivity(), R.string.soft_update_error);
    }

    @Override
    public void onFinish() {
        activity.hideProgress();
        activity.updateAppRow.setEnabled(true);
    }

    @Override
    public void onStart() {
        activity.showProgress();
        // Disabling the row blocks further taps on it until onFinish enables it again.
        activity.updateAppRow.setEnabled(false);
    }
}
