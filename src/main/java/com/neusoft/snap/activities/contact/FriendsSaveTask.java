package com.neusoft.snap.activities.contact;

import com.neusoft.snap.db.SnapDBManager;

class FriendsSaveTask implements Runnable {

    final FriendsResponseHandler task;

    FriendsSaveTask(FriendsResponseHandler task) {
        super();
        this.task = task;
    }

    /**
     * loaded stays false for the whole rewrite and is checked before another save starts. Stored
     * contacts are cleared first, then replaced from allContacts.
     */
    public void run() {
        this.task.activity.loaded = false;
        SnapDBManager.getInstance(this.task.activity.getActivity().getApplicationContext()).clearContacts();
        SnapDBManager.getInstance(this.task.activity.getActivity().getApplicationContext()).replaceContacts(this.task.activity.allContacts);
        this.task.activity.loaded = true;
    }
}
