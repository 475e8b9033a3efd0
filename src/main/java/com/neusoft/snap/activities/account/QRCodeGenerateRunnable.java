package com.neusoft.snap.activities.account;

import android.graphics.BitmapFactory;

import com.neusoft.snap.R;

/**
 * Generates the QR card image (500 x 500, app icon in the middle) into the activity's file path.
 */
class QRCodeGenerateRunnable implements Runnable {
    final QRCodeActivity activity;
    final String content;

    QRCodeGenerateRunnable(QRCodeActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        activity.generateQrCode(content, 500, 500,
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), activity.filePath);
    }
}
