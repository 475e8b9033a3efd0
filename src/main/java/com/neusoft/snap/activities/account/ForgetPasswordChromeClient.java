package com.neusoft.snap.activities.account;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ForgetPasswordChromeClient extends WebChromeClient {
    final ForgetPasswordActivity activity;

    ForgetPasswordChromeClient(ForgetPasswordActivity forgetpasswordactivity)
    {
        activity = forgetpasswordactivity;
    }

    /**
     * Both file-chooser entry points ignore type and capture arguments and open the same image
     * picker.
     */
    public void chooseFileWithCapture(
            ValueCallback<Uri> valuecallback, String s,
            String s1)
    {
        startFileChooser(valuecallback);
    }

    public void chooseFileByType(ValueCallback<Uri> valuecallback, String s)
    {
        startFileChooser(valuecallback);
    }

    public void startFileChooser(ValueCallback<Uri> valuecallback)
    {
        // The callback is kept on the activity before the picker opens.
        activity.filePathCallback = valuecallback;
        activity.openImagePicker();
    }

    @Override
    public void onProgressChanged(WebView webview, int i)
    {
        synchronized(activity.loadFailed)
        {
            // Below 100 the progress view is shown only while loadFailed is false, then the flag
            // is set so later ticks skip it; 100 hides it.
            if(i < 100 && !activity.loadFailed)
            {
                activity.showProgress();
                activity.loadFailed = true;
            } else
            if(i == 100)
                activity.hideProgress();
            super.onProgressChanged(webview, i);
        }
    }
}
