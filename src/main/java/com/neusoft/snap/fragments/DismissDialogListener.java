/*
 * Click listener that dismisses the dialog it was given; GroupsFragment.showConfirmDialog attaches
 * it to that dialog's OK button.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final GroupsFragment fragment;

    final Dialog dialog;

    DismissDialogListener(
            GroupsFragment fragment,
            Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
