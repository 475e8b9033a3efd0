/*
 * Loads every contact from the local contact store into allContacts on a worker thread, then posts
 * message 1 to the activity's handler to signal that the load is done.
 */
package com.neusoft.snap.activities.contact;

import android.os.Message;

class AddGroupMemFetchRunnable implements Runnable {
    final AddGroupMemActivity callbackActivity;

    AddGroupMemFetchRunnable(AddGroupMemActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void run() {
        this.callbackActivity.allContacts = this.callbackActivity.contactInfoDao.getAllContacts();
        Message msg = new Message();
        msg.what = 1;
        this.callbackActivity.handler.sendMessage(msg);
    }
}
