/*
 * Click handler for an ImFragment view that asks ContactHelper to open the talk-group screen from
 * the fragment's activity, passing null for both list arguments.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

import java.util.ArrayList;

class ChatListNavigateListener implements View.OnClickListener {
    final ImFragment fragment;

    ChatListNavigateListener(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ContactHelper.openTalkGroupType(fragment.getActivity(),
                (ArrayList) null, (ArrayList) null);
    }
}
