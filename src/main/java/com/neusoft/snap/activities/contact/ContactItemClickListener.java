/*
 * Binds a row position and a column to a click, so that the shared adapter's onChildClick learns
 * which cell in which row was tapped.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import com.neusoft.snap.activities.contact.MobileContactsActivity.ContactsAdapter;

class ContactItemClickListener implements View.OnClickListener {
    final int column;
    final ContactsAdapter adapter;
    final int position;

    ContactItemClickListener(ContactsAdapter contactsAdapter, int position, int column) {
        this.adapter = contactsAdapter;
        this.position = position;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        this.adapter.onChildClick(v, this.position, this.column);
    }
}
