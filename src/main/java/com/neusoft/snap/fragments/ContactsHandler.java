/*
 * Reacts to numbered messages sent to the fragment's handler: 1 shows the loaded contacts and
 * installs the search watcher, and 2 empties the list for user type 1.
 */
package com.neusoft.snap.fragments;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;

class ContactsHandler extends Handler
{
    final ContactsFragment owner;

    ContactsHandler(ContactsFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 1)
        {
            owner.filteredContacts.clear();
            // filteredContacts is filled before the sort below, so it keeps the order in which the
            // contacts were loaded.
            owner.filteredContacts.addAll(owner.contacts);
            Collections.sort(owner.contacts, owner.contactsComparator);
            owner.showContacts("", owner.contacts);
            owner.addSearchWatcher();
        } else
        if(message.what == 2)
        {
            // Skipped until an adapter exists.
            if(owner.contactsAdapter != null && owner.userType == 1)
            {
                owner.contacts.clear();
                owner.contactsAdapter.updateContacts(owner.contacts);
            }
        } else
        if(message.what != 3 && message.what == 4)
        {
        }
    }
}
