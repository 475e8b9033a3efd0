/*
 * After friend requests are marked read from a grid tap, sets the unread badge to zero on both the
 * main tab and the fragment, and swaps the request strip back to the new-friend row; a failure
 * changes nothing.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.activities.MainTabActivity;

class NewFriendCallback
    implements ImSendCallback
{
    final FriendRequestGridClickListener owner;

    NewFriendCallback(FriendRequestGridClickListener clickListener)
    {
        super();
        owner = clickListener;
    }

    @Override
    public void onSuccess(Object result)
    {
        ContactHelper.updateUnreadBadge(0, MainTabActivity.contactTabTextView);
        ContactHelper.updateUnreadBadge(0, owner.owner.contactTabText);
        owner.owner.friendRequestLayout.setVisibility(View.GONE);
        owner.owner.newFriendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage)
    {
    }
}
