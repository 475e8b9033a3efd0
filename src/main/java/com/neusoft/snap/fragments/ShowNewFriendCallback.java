/*
 * Runs after friend requests are marked read from the header rows. It sets the unread badge to
 * zero on the main tab and on the fragment, hides the request strip and shows the new-friend row
 * again; a failure is ignored.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.activities.MainTabActivity;

class ShowNewFriendCallback implements ImSendCallback
{
    final ContactsFragment owner;

    ShowNewFriendCallback(ContactsFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onSuccess(Object result)
    {
        ContactHelper.updateUnreadBadge(0, MainTabActivity.contactTabTextView);
        ContactHelper.updateUnreadBadge(0, owner.contactTabText);
        owner.friendRequestLayout.setVisibility(View.GONE);
        owner.newFriendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage)
    {
    }
}
