/*
 * Rewinds the beep sound to its start whenever playback ends, so the next start() call replays it
 * from the beginning.
 */
package com.neusoft.snap.activities.qrcode;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final QrcodeCaptureActivity activity;

    PlaybackCompletionListener(QrcodeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
