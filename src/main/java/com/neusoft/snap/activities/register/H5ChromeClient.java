/*
 * Connects the registration web page to H5RegisterActivity. Every file-chooser entry point funnels
 * into one method, which stores the page's callback on the activity and asks the activity to open
 * a chooser. Page load progress drives the activity's progress view through the shared
 * progressShown flag, which ReloadClickListener clears before each reload.
 */
package com.neusoft.snap.activities.register;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5ChromeClient extends WebChromeClient {

    final H5RegisterActivity activity;

    H5ChromeClient(H5RegisterActivity activity) {
        this.activity = activity;
    }

    public  void openFileChooserWithCapture(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        // The accept-type and capture hints are dropped, so every variant takes the same path.
        openFileChooser(filePathCallback);
    }

    public  void openFileChooserWithType(ValueCallback<Uri> filePathCallback, String acceptType) {
        openFileChooser(filePathCallback);
    }

    public  void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        openFileChooser(filePathCallback);
    }

    public  void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        openFileChooser(filePathCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Wraps the array callback so that the activity can answer with a single Uri: a chosen Uri
        // becomes a one-element array, and null stays null.
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        });
        // Returning true tells the WebView that the chooser is handled here and that the callback
        // will be answered.
        return true;
    }

    public  void openFileChooser(ValueCallback<Uri> filePathCallback) {
        // The callback is stored before the chooser opens, so the activity holds it when it
        // delivers a result.
        activity.filePathCallback = filePathCallback;
        activity.openFileChooser();
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        synchronized (activity.progressShown) {
            // Progress is shown once per load. progressShown stays set until a reload clears it,
            // and progress 100 hides the view.
            if (newProgress < 100 && !activity.progressShown) {
                activity.showProgress();
                activity.progressShown = true;
            } else if (newProgress == 100) {
                activity.hideProgress();
            }
            // The base class is still notified after the progress view has been updated.
            super.onProgressChanged(webView, newProgress);
        }
    }
}
