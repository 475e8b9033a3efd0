package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.libuicustom.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    final WebViewFragment fragment;
    final CustomDialog dialog;
    DismissClickListener(WebViewFragment paramFragment, CustomDialog paramDialog) {
        fragment = paramFragment;
        dialog = paramDialog;
    }
    /**
     * Closes only the dialog it was built with; the fragment is not touched.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
