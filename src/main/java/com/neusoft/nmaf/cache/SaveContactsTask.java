/*
 * Replaces the locally stored contacts with a freshly fetched list on a background thread. The
 * table is cleared first, so contacts absent from the new list are removed.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.snap.db.SnapDBManager;

import java.util.List;

class SaveContactsTask implements Runnable {

    SaveContactsTask(FriendListCallback host, List resultList) {
        this.host = host;
        this.resultList = resultList;
    }

    public void run() {
        SnapDBManager.getInstance(host.context.getApplicationContext()).clearContacts();
        SnapDBManager.getInstance(host.context.getApplicationContext()).replaceContacts(resultList);
    }

    final FriendListCallback host;

    final List resultList;
}
