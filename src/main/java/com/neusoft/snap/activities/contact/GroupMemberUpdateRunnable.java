package com.neusoft.snap.activities.contact;

/**
 * Saves the members on a worker thread and uses firstLoad as a busy flag while doing so.
 */
class GroupMemberUpdateRunnable implements Runnable {
    final GroupMemberRequestCallback owner;

    GroupMemberUpdateRunnable(GroupMemberRequestCallback groupMemberRequestCallback) {
        this.owner = groupMemberRequestCallback;
    }

    @Override
    public void run() {
        // Cleared for the duration of the save so GroupMemberRequestCallback does not start
        // another save.
        this.owner.callbackActivity.firstLoad = false;
        this.owner.callbackActivity.saveGroupMembers(this.owner.callbackActivity.allMembers);
        this.owner.callbackActivity.contactDao.close();
        this.owner.callbackActivity.firstLoad = true;
    }
}
