package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.activities.MainTabActivity;

/**
 * Same effect as ShowNewFriendCallback, but reached through the grid listener, hence owner.owner.
 */
class NewFriendCallback
    implements ImSendCallback
{
    final FriendRequestGridClickListener owner;

    NewFriendCallback(FriendRequestGridClickListener friendrequestgridclicklistener)
    {
        super();
        owner = friendrequestgridclicklistener;
    }

    @Override
    public void onSuccess(Object obj)
    {
        ContactHelper.updateUnreadBadge(0, MainTabActivity.contactTabTextView);
        ContactHelper.updateUnreadBadge(0, owner.owner.contactTabText);
        owner.owner.friendRequestLayout.setVisibility(View.GONE);
        owner.owner.newFriendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int i, String s)
    {
    }
}
