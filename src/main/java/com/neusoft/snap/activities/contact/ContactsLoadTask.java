/*
 * Reads the friend list from SnapDBManager inside run(), then posts work to the UI thread that
 * swaps it into ContactsActivity's allContacts and sets a fresh ContactsAdapter. If the activity
 * has no host Activity when the task runs, nothing is read or changed.
 */
package com.neusoft.snap.activities.contact;

import android.app.Activity;

import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;

class ContactsLoadTask implements Runnable {

    final ContactsActivity activity;

    ContactsLoadTask(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        final Activity host = this.activity.getActivity();
        if (host != null) {
            final List<ContactsInfoVO> friends = SnapDBManager.getInstance(host.getApplicationContext()).getFriends();
            // allContacts and the adapter are replaced together on the UI thread, so the list view
            // never pairs the new data with the old adapter.
            host.runOnUiThread(new Runnable() {
                public void run() {
                    ContactsLoadTask.this.activity.allContacts = friends;
                    ContactsLoadTask.this.activity.listView.setAdapter(ContactsLoadTask.this.activity.new ContactsAdapter());
                }
            });
        }

    }
}
