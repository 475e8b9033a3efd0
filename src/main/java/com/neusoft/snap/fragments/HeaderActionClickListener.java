/*
 * Click handler for an ImFragment header action that opens ContactHelper's security-chat selection
 * screen from the fragment's activity.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class HeaderActionClickListener implements View.OnClickListener {
    final ImFragment fragment;

    HeaderActionClickListener(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ContactHelper.openSecurityChatSelect(fragment
                .getActivity());
    }
}
