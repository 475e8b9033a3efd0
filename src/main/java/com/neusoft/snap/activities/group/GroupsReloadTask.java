/*
 * Saves the latest fetched groups on a background thread. firstLoad is held at false for the
 * duration, so GroupsLoadCallback starts no other save meanwhile.
 */
package com.neusoft.snap.activities.group;

class GroupsReloadTask implements Runnable {
    final GroupsLoadCallback callback;

    GroupsReloadTask(GroupsLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.firstLoad = false;
        callback.activity.ownedGroups = callback.activity.allGroups;
        callback.activity.saveGroups(callback.activity.ownedGroups);
        callback.activity.firstLoad = true;
    }
}
