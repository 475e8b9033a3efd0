package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.libuicustom.CustomDialog;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;

class DismissClickListener implements View.OnClickListener {
    final WebViewFragment fragment;
    final CustomDialog dialog;
    final ImFragment.ImFragmentHandler handler;
    DismissClickListener(WebViewFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
        handler = null;
    }

    DismissClickListener(ImFragment.ImFragmentHandler outer) {
        fragment = null;
        dialog = null;
        handler = outer;
    }

    /**
     * With a dialog, closes only that dialog. From ImFragment, closes the static conference
     * dialog and sends the conference-cancel request; the reply goes to DismissCallback.
     */
    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        ImFragment.conferenceDialog.dismiss();
        ImHelper.getHttpClient().request(ApiUrls.getConferenceCancelUrl(), new DismissCallback(DismissClickListener.this));
    }
}
