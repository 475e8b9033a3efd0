/*
 * Background database read that replaces allGroups with GroupDao's groups, then posts message 1 so
 * that GroupsHandler builds the list on the main thread.
 */
package com.neusoft.snap.fragments;

import android.os.Message;

class LoadGroupsRunnable implements Runnable {
    final GroupsFragment fragment;

    LoadGroupsRunnable(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.allGroups = fragment.groupDao.loadGroups();
        Message msg = new Message();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
