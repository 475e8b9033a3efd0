/*
 * Runnable that replaces the activity's contacts with the friends read from SnapDBManager,
 * restores selections on the new list and then posts message 1 to messageHandler.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.snap.db.SnapDBManager;

/**
 * 加载本地数据库联系人
 */
class LoadDbContactsTask implements Runnable {
    final SelectMembersActivity activity;

    LoadDbContactsTask(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contacts = SnapDBManager.getInstance(activity.getActivity().getApplicationContext()).getFriends();
        activity.restoreSelected();
        Message msg = new Message();
        msg.what = 1;
        activity.messageHandler.sendMessage(msg);
    }
}
