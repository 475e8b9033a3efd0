/*
 * Saves the given contacts through the activity, closes contactsDao once the save is done, and
 * then posts message 5 so that the handler requests the group's member list.
 */
package com.neusoft.snap.activities.contact;

import android.os.Message;

import java.util.List;

class ContactsSyncRunnable implements Runnable {
    final List contactList;
    final ContactsLoadCallback owner;

    ContactsSyncRunnable(ContactsLoadCallback contactsLoadCallback, List list) {
        this.owner = contactsLoadCallback;
        this.contactList = list;
    }

    @Override
    public void run() {
        this.owner.callbackActivity.saveContacts(this.contactList);
        this.owner.callbackActivity.contactsDao.close();
        Message msg = new Message();
        msg.what = 5;
        this.owner.callbackActivity.handler.sendMessage(msg);
    }
}
