/*
 * Receives the outcome of the APK download started by AppUpdater.downloadApk. Both outcomes clear
 * the update-loading flag and errors show a toast, while a finished file turns off auto-login
 * before AppUpdater installs it.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.utils.ToastUtil;

import java.io.File;

 class ApkDownloadCallback extends DownloadRequest {
    final AppUpdater outer;
    ApkDownloadCallback(AppUpdater outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Exception e) {
		UserProfileManager.getInstance().setUpdateLoading(false);
        ToastUtil.showToast(getActivity(),"下载程序出错啦！");
    }

    @Override
    public void onSuccess(File apkFile) {
		UserProfileManager.getInstance().setUpdateLoading(false);
        UserProfileManager.getInstance().setAutoLogin(false);
        outer.installApk(apkFile);
    }
}
