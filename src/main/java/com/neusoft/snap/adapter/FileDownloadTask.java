/*
 * Runs FileDownloader.download on a background thread with the first three strings passed to
 * execute, then hands the integer result to handleResult on the main thread. Callers must pass at
 * least three strings, because indexes 0 to 2 are read.
 */
package com.neusoft.snap.adapter;

import android.os.AsyncTask;

import com.neusoft.snap.utils.FileDownloader;

class FileDownloadTask extends AsyncTask<String, Void, Integer> {

  final ChatMessageAdapter adapter;

  FileDownloadTask(ChatMessageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(String... params) {
    return downloadInBackground(params);
  }

  @Override
  protected void onPostExecute(Integer result) {
    handleResult(result);
  }

  protected Integer downloadInBackground(String... params) {
    return FileDownloader.download(params[0], params[1], params[2]);
  }

  protected void handleResult(Integer result) {
    super.onPostExecute(result);
    if (result == 0) {
    }
  }

}
