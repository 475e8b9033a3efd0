/*
 * Hides the switch-account overlay when cancel is tapped; the built overlay stays in place and is
 * later shown again just by visibility.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class AccountSwitchCancelListener implements View.OnClickListener {

    final MoreFragment fragment;

    AccountSwitchCancelListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.accountSwitchDialogRoot.setVisibility(View.GONE);
    }

}
