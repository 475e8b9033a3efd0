/*
 * Click handler that shows ImFragment's popup menu as a dropdown anchored to the clicked view,
 * with offsets 0 and -10.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
    final ImFragment fragment;

    ShowPopupClickListener(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPopMenu().showAsDropDown(v, 0, -10);
    }
}
