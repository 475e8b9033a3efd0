/*
 * Reports the result of the gallery save with a toast on the application context. On success it
 * shows the image directory path from FileDirs. On failure it shows a fixed message and leaves the
 * status code and message unused.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.config.FileDirs;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.ToastUtil;

class SaveImageCallback implements ImSendCallback {

	final SaveClickListener saveClickListener;

	SaveImageCallback(SaveClickListener saveClickListener) {
		this.saveClickListener = saveClickListener;
	}

	@Override
	public void onSuccess(Object data) {
		String path = FileDirs.getImageDir().getAbsolutePath();
		ToastUtil.showToast(SnapApplication.appContext, "图片已保存至" + path
				+ "文件夹");
	}

	@Override
	public void onFailure(int statusCode, String message) {
		ToastUtil
				.showToast(SnapApplication.appContext, "图片保存失败");
	}

}
