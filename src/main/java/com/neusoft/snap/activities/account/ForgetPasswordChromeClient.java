/*
 * WebChromeClient for the forgot-password web page. Each of the three file-choosing methods stores
 * the page's upload callback on the activity and opens its image picker, and the accept-type and
 * capture hints are ignored. Page-load progress shows the activity's progress view once and hides
 * it at 100.
 */
package com.neusoft.snap.activities.account;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ForgetPasswordChromeClient extends WebChromeClient {
    final ForgetPasswordActivity activity;

    ForgetPasswordChromeClient(ForgetPasswordActivity activity)
    {
        this.activity = activity;
    }

    public void chooseFileWithCapture(
            ValueCallback<Uri> uploadMsg, String acceptType,
            String capture)
    {
        startFileChooser(uploadMsg);
    }

    public void chooseFileByType(ValueCallback<Uri> uploadMsg, String acceptType)
    {
        startFileChooser(uploadMsg);
    }

    public void startFileChooser(ValueCallback<Uri> uploadMsg)
    {
        // This replaces any callback stored by an earlier request.
        activity.filePathCallback = uploadMsg;
        activity.openImagePicker();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        synchronized(activity.progressShown)
        {
            // Below 100 the progress view is shown only while progressShown is false, then the flag
            // is set so later ticks skip it; 100 hides it.
            if(newProgress < 100 && !activity.progressShown)
            {
                activity.showProgress();
                activity.progressShown = true;
            } else
            if(newProgress == 100)
                activity.hideProgress();
            // The superclass is still notified for every progress value, whichever branch ran.
            super.onProgressChanged(view, newProgress);
        }
    }
}
