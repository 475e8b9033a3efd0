package com.neusoft.snap.activities.contact;

/**
 * Runs saveContacts on a worker thread so the UI thread is not blocked.
 */
class AddGroupMemLoadRunnable implements Runnable {
    final AddGroupMemRequestCallback owner;

    AddGroupMemLoadRunnable(AddGroupMemRequestCallback addGroupMemRequestCallback) {
        this.owner = addGroupMemRequestCallback;
    }

    @Override
    public void run() {
        this.owner.callbackActivity.saveContacts(this.owner.callbackActivity.allContacts);
    }
}
