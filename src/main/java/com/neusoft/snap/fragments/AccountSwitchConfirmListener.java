/*
 * Handles the confirm button of the switch-account overlay.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

class AccountSwitchConfirmListener implements View.OnClickListener {

    final MoreFragment fragment;

    AccountSwitchConfirmListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Picking the account already in use only shows a toast and leaves the overlay open; any
        // other choice hides it and starts logout, after which the selected index drives the
        // switch.
        if (fragment.currentAccountIndex == fragment.selectedAccountIndex) {
            ToastUtil.showToastResource(fragment.getActivity(),
                    R.string.the_account_logined);
        } else {
            fragment.accountSwitchDialogRoot.setVisibility(View.GONE);
            fragment.logout();
        }
    }

}
