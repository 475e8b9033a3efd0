/*
 * Reads the group's stored membership rows from contactDao into groupList on a worker thread, then
 * posts message 1 so that the handler builds the member lists.
 */
package com.neusoft.snap.activities.contact;

import android.os.Message;

class LoadMembersRunnable implements Runnable {
    final GroupMemberActivity callbackActivity;

    LoadMembersRunnable(GroupMemberActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void run() {
        this.callbackActivity.groupList = this.callbackActivity.contactDao.getMembers(this.callbackActivity.groupId);
        Message msg = new Message();
        msg.what = 1;
        this.callbackActivity.handler.sendMessage(msg);
    }
}
