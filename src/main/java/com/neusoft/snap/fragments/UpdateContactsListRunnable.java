/*
 * Redraws the contact list on the UI thread. The header shows only when there is no keyword, a
 * fresh adapter is set on each run, and the no-result title shows only for a keyword search that
 * found nothing.
 */
package com.neusoft.snap.fragments;

import android.text.TextUtils;
import android.view.View;

import com.neusoft.snap.adapter.ContactsExpandableAdapter;

import java.util.List;

class UpdateContactsListRunnable
    implements Runnable
{

    final ContactsFragment owner;
    final String keyword;
    final List results;

    UpdateContactsListRunnable(ContactsFragment fragment, String searchKeyword, List contactList)
    {
        owner = fragment;
        keyword = searchKeyword;
        results = contactList;
    }

    @Override
    public void run()
    {
        if(TextUtils.isEmpty(keyword))
        {
            if(owner.contactsListView.getHeaderViewsCount() == 0)
                owner.contactsListView.addHeaderView(owner.headerView);
        } else
        if(owner.contactsListView.getHeaderViewsCount() > 0)
            owner.contactsListView.removeHeaderView(owner.headerView);
        // User type 1 always gets an empty list, and with a keyword this also brings up the
        // no-result title.
        if(owner.userType == 1)
            results.clear();
        owner.contactsAdapter = new ContactsExpandableAdapter(owner.rootView.getContext(), results, owner);
        owner.contactsListView.setAdapter(owner.contactsAdapter);
        if(!TextUtils.isEmpty(keyword) && results.size() == 0)
            owner.noFriendsTitle.setVisibility(View.VISIBLE);
        else
            owner.noFriendsTitle.setVisibility(View.GONE);
    }
}
