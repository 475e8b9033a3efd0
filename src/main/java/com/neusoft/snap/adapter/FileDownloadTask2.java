/*
 * Downloads a file with FileDownloader on a worker thread. Its three string parameters are the
 * URL, the target directory and the file name. The Integer result is then passed to
 * handleDownloadResult on the UI thread.
 */
package com.neusoft.snap.adapter;

import android.os.AsyncTask;

import com.neusoft.snap.utils.FileDownloader;

class FileDownloadTask2 extends AsyncTask {

    final ChatMessageAdapter2 adapter;

    FileDownloadTask2(ChatMessageAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.downloadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleDownloadResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Integer downloadFile(String... params){
        return FileDownloader.download(params[0], params[1], params[2]);
    }

    protected void handleDownloadResult(Integer result){
        super.onPostExecute(result);
        if (result == 0) {
        }
    }
}
