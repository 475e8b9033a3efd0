/*
 * Records which account row the user tapped in the switch-account list, so the confirm button can
 * compare that row with the current account.
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

    final MoreFragment fragment;

    AccountItemClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        fragment.selectedAccountIndex = position;
    }

}
