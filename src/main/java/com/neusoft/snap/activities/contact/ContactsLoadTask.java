package com.neusoft.snap.activities.contact;

import com.neusoft.snap.db.SnapDBManager;

class ContactsLoadTask implements Runnable {

    final ContactsActivity activity;

    ContactsLoadTask(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Skipped once the activity is detached and getActivity() is null. Otherwise it loads friends
     * from the local database and rebinds the list.
     */
    public void run() {
        if (this.activity.getActivity() != null) {
            this.activity.allContacts = SnapDBManager.getInstance(this.activity.getActivity().getApplicationContext()).getFriends();
            this.activity.listView.setAdapter(this.activity.new ContactsAdapter());
        }

    }
}
