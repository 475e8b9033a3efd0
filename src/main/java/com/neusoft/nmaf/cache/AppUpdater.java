/*
 * Checks the server for a newer app version and drives the update flow. requestLatestVersion posts
 * device and version details, and VersionCheckCallback reads the reply and either informs an
 * UpdateListener or shows the update dialog. The dialog's confirm button calls downloadApk, and
 * ApkDownloadCallback hands the downloaded file back to installApk. The dialog and the downloader
 * are created lazily, kept in fields and reused by later calls on the same instance.
 */
package com.neusoft.nmaf.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.neusoft.libuicustom.CustomDialog;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.SystemUtil;

import java.io.File;
import java.util.HashMap;

public class AppUpdater {
	Activity activity;
	/**
	 * Built on the first downloadApk call and reused afterwards, so the download settings from
	 * that first call stay in effect.
	 */
	ProgressDownloader downloader;
	/**
	 * Shared with ShowUpdateDialog, which creates it once and reuses it.
	 */
	CustomDialog progressDialog = null;

	public AppUpdater(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void onFinish() {
	};

	public void checkUpdate() {
		// With no listener, an available update goes straight to the update dialog.
		requestLatestVersion(false, null);
	}

	public void requestLatestVersion(boolean showDialog, UpdateListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		RequestParams params = new RequestParams();
		params.put("currentVersion", SystemUtil.getVersionName(getActivity()));
		params.put("currentVersionCode", getVersionCode(getActivity()));
		params.put("deviceType", SystemUtil.getPlatform());
		params.put("osVersion", SystemUtil.getOsVersion());
		params.put("mobileMode", SystemUtil.getDeviceModel());
		params.put("userId", UserProfileManager.getInstance().getUserId());
		ApiClient.postMain("version/lastest", params, new VersionCheckCallback(this, listener, showDialog));
	}

	public void showUpdateDialog(String message, String url, boolean showNotification) {
		// Posted with runOnUiThread so the dialog is built on the UI thread whatever thread calls
		// this.
		getActivity().runOnUiThread(new ShowUpdateDialog(this, message, url));
	}

	public static int getVersionCode(Context ctx) {
		// Stays -1 when the package lookup throws, and that -1 is then sent to the server as
		// currentVersionCode.
		int versionCode = -1;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionCode;
	}

	void downloadApk(String url) {
		if (downloader == null) {
			// Set only when the downloader is first built; ApkDownloadCallback resets it on
			// success or error.
			UserProfileManager.getInstance().setUpdateLoading(true);
			ApkDownloadCallback listener = new ApkDownloadCallback(this);
			listener.setActivity(getActivity());
			listener.setDir(SystemUtil.getApkDirectory());
			listener.setFileName("snap.apk");
			listener.setParams(new HashMap());
			listener.setUrl(url);
			listener.setSaveName(getActivity().getString(R.string.soft_update_title_download));
			downloader = new ProgressDownloader(listener);
		}
		downloader.showDialog();
	}

	// 安装apk
	void installApk(File file) {
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file://" + file.toString());
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		}
	}
	
	/**
	 * 检查新版本
	 */
	public interface UpdateListener{
		void onStart();
		void onUpdateAvailable(String description, String latestVersionName, String url);
		void onNoUpdate();
		void onError();
		void onFinish();
	}
}
