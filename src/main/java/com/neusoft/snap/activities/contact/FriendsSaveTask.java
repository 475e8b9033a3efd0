package com.neusoft.snap.activities.contact;

import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

class FriendsSaveTask implements Runnable {

    final FriendsResponseHandler task;
    // Copied on the calling thread, so a later reply that refills allContacts doesn't change what
    // this save writes.
    final List<ContactsInfoVO> contacts;

    FriendsSaveTask(FriendsResponseHandler task) {
        super();
        this.task = task;
        this.contacts = new ArrayList<ContactsInfoVO>(task.activity.allContacts);
    }

    /**
     * loaded stays false for the whole rewrite and is checked before another save starts. Stored
     * contacts are cleared first, then replaced from the copy of allContacts.
     */
    public void run() {
        this.task.activity.loaded = false;
        SnapDBManager.getInstance(this.task.activity.getActivity().getApplicationContext()).clearContacts();
        SnapDBManager.getInstance(this.task.activity.getActivity().getApplicationContext()).replaceContacts(this.contacts);
        this.task.activity.loaded = true;
    }
}
