/*
 * Click handler that sets the fragment's account-switch dialog root to GONE, so it stops taking
 * layout space as well as being hidden.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {

    final MoreFragment fragment;

    HideViewClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 隐藏
        fragment.accountSwitchDialogRoot.setVisibility(View.GONE);

    }
}
