/*
 * Reads stored groups through groupsDao into allGroups, then sends message 1 so GroupHandler can
 * choose between showing them and fetching from the network.
 */
package com.neusoft.snap.activities.group;

import android.os.Message;

class GroupsLoadTask implements Runnable {
    final GroupActivity activity;

    GroupsLoadTask(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.allGroups = activity.groupsDao.loadGroups();
        Message mess = new Message();
        mess.what = 1;
        activity.handler.sendMessage(mess);
    }
}
