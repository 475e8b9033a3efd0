/*
 * Click listener that opens the add-friend selection screen through ContactHelper, passing the
 * fragment's current activity.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class ClickHandler implements View.OnClickListener {
    final ImFragment fragment;

    ClickHandler(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public void onClick(View v) {
        ContactHelper.openAddFriendSelect(fragment.getActivity());
    }
}
