/*
 * Runnable that replaces the activity's contacts with contactsDao.getAllContacts(), restores
 * selections on that list and then posts message 1 to messageHandler.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

/**
 * 加载本地联系人
 */
class LoadLocalContactsTask implements Runnable {
    final SelectMembersActivity activity;

    LoadLocalContactsTask(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contacts = activity.contactsDao.getAllContacts();
        activity.restoreSelected();
        Message msg = new Message();
        msg.what = 1;
        activity.messageHandler.sendMessage(msg);
    }
}
