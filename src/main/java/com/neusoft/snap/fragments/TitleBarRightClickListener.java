/*
 * Opens the add-friend selection screen when the right area of the title bar is tapped; initViews
 * hides that area when friends are disabled.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class TitleBarRightClickListener
    implements android.view.View.OnClickListener
{
    final ContactsFragment owner;

    TitleBarRightClickListener(ContactsFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        ContactHelper.openAddFriendSelect(owner.getActivity());
    }
}
