/*
 * Handles a tap on any friend-request icon the same way, whichever item is tapped: it opens the
 * request screen, then marks the requests read, and NewFriendCallback updates the header when the
 * mark succeeds.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;

class FriendRequestGridClickListener
    implements SnapIconTextGridView.GridItem.OnItemClickListener
{
    final ContactsFragment owner;

    FriendRequestGridClickListener(ContactsFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onItemClick(View view, SnapIconTextGridView.GridItem gridItem)
    {
        ContactHelper.openFriendRequests(owner.getActivity());
        ContactHelper.markFriendsRead(owner.getActivity(), new NewFriendCallback(this));
    }
}
