package com.neusoft.snap.activities.account;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Message 1 (sent when QR code generation ends) hides the progress and shows the saved image.
 */
class QRCodeHandler extends Handler {
    final QRCodeActivity activity;

    QRCodeHandler(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.hideProgress();
            ImageLoader.getInstance().displayImage("file:///" + activity.filePath, activity.qrCodeImageView);
        }
    }
}
