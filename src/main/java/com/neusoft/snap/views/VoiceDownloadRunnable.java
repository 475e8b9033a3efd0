/*
 * Downloads a voice file on a worker thread. It then posts the FileDownloader status as what and
 * dirPath+fileId as obj to the player's handler, which plays the file only for status 0.
 */
package com.neusoft.snap.views;

import android.os.Message;

import com.neusoft.snap.utils.FileDownloader;

class VoiceDownloadRunnable implements Runnable {
    final VoiceMessagePlayer owner;
    final String url;
    final String dirPath;
    final String fileId;

    VoiceDownloadRunnable(VoiceMessagePlayer owner,
                          String url, String dirPath, String fileId) {
        this.owner = owner;
        this.url = url;
        this.dirPath = dirPath;
        this.fileId = fileId;
    }


    @Override
    public void run() {
        int statusCode = FileDownloader.download(this.url, this.dirPath, this.fileId);
        Message msg = new Message();
        msg.what = statusCode;
        // downloadVoice passes the file name into fileId, so this is the full local path.
        msg.obj = dirPath + fileId;
        owner.handler.sendMessage(msg);
    }
}
