/*
 * Replaces the locally stored contacts with the select-members screen's current list, holding
 * autoLoad false while it writes. MemberListCallback starts it on a new thread.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.snap.db.SnapDBManager;

class SaveContactsTask implements Runnable {
    final MemberListCallback owner;

    SaveContactsTask(MemberListCallback owner) {
        this.owner = owner;
    }

    public void run() {
        // Clearing autoLoad first makes MemberListCallback skip starting another save until this
        // one ends.
        this.owner.activity.autoLoad = false;
        SnapDBManager.getInstance(this.owner.activity.getActivity().getApplicationContext()).clearContacts();
        SnapDBManager.getInstance(this.owner.activity.getActivity().getApplicationContext()).replaceContacts(this.owner.activity.contacts);
        this.owner.activity.autoLoad = true;
    }
}
