/*
 * Runs one download on a worker thread, sharing the cancelled flag, tempFile, progress and handler
 * with the object reached through host.host. It builds the query URL and streams the body to disk
 * while publishing progress. It then either posts an error, deletes the partial file on cancel, or
 * posts success.
 */
package com.neusoft.nmaf.cache;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads the request's URL into dir/fileName on a background thread. Progress goes through
 * the downloader's handler, and the final result is posted to the request activity's UI thread.
 */
class DownloadTask implements Runnable {
    final ShowDialogTask host;

    DownloadTask(final ShowDialogTask host) {
        super();
        this.host = host;
    }

    public void run() {
        try {
            final URL url;
            // Cleared at the start so an earlier cancel does not stop this run; setting it during
            // the loop stops the copy after the current chunk.
            this.host.host.cancelled = false;
            final StringBuffer sb = new StringBuffer(this.host.host.host.getUrl());
            if (this.host.host.host.getParams() != null) {
                int i = 0;
                // Params are joined in map iteration order as ?k=v&k=v (starting with & when the
                // URL already has a query), with keys and values appended as given.
                for (Map.Entry<String, String> e : this.host.host.host.getParams().entrySet()) {
                    if (i == 0) {
                        sb.append(sb.indexOf("?") < 0 ? "?" : "&");
                    } else {
                        sb.append("&");
                    }
                    sb.append(e.getKey()).append("=").append(e.getValue());
                    i++;
                }
            }
            // random parameter so the download is not served from a cache
            final String separator = sb.indexOf("?") < 0 ? "?" : "&";
            url = new URL(sb.toString() + separator + "r=" + RandomStrings.random(6));
            Log.d("devtag", sb.toString());
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();
            long contentLength = con.getContentLength();
            Log.d("devtag", "contentLength:" + contentLength);
            // An unknown (-1) or zero length is replaced by a fixed divisor, which keeps the
            // percentage division finite and positive.
            if (contentLength < 1L) {
                contentLength = 29607861L;
            }
            final InputStream is = con.getInputStream();
            this.host.host.tempFile = new File(this.host.host.host.getDir(), this.host.host.host.getFileName());
            final FileOutputStream os;
            try {
                os = new FileOutputStream(this.host.host.tempFile);
            } catch (final Exception ex) {
                // Closes the input before the exception reaches the outer catch and its error
                // callback.
                is.close();
                throw ex;
            }
            try {
                final byte[] bs = new byte[1024];
                int len = 0;
                int totalLen = 0;
                do {
                    len = is.read(bs);
                    totalLen += Math.max(len, 0);
                    // The percentage is truncated: 512 of 2048 bytes gives 25.
                    this.host.host.progress = (int) (totalLen / (float) contentLength * 100.0f);
                    // Message 1 goes out after every read, including the final empty one, and
                    // message 2 once when read returns no more data.
                    this.host.host.handler.sendEmptyMessage(1);
                    if (len <= 0) {
                        this.host.host.handler.sendEmptyMessage(2);
                        break;
                    }
                    os.write(bs, 0, len);
                } while (!this.host.host.cancelled);
            }
            finally {
                os.close();
                is.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            this.host.host.host.getActivity().runOnUiThread(new DownloadErrorCallback(this,ex));
            return;
        }
        // Deletes the partial file, resets the flag and calls onFinish on this worker thread;
        // nothing happens when no temp file exists.
        if (this.host.host.cancelled) {
            if (this.host.host.tempFile != null && this.host.host.tempFile.exists()) {
                this.host.host.tempFile.delete();
                this.host.host.tempFile = null;
                this.host.host.cancelled = false;
                this.host.host.host.onFinish();
            }
        }
        else {
            this.host.host.host.getActivity().runOnUiThread(new DownloadSuccessCallback(this));
        }
    }

}
