/*
 * Click listener for the confirm button of the PromptDialog built in BridgeWebFragment.showDialog;
 * a click dismisses that dialog.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.libuicustom.PromptDialog;

class DismissClickListener2 implements View.OnClickListener {

    final BridgeWebFragment fragment;

    final PromptDialog dialog;

    DismissClickListener2(BridgeWebFragment fragment, PromptDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
