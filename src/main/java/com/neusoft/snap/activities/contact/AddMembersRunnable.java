/*
 * Worker-thread step started by AddMembersResponseHandler that hands the handler's members to the
 * activity's addMembersToDb.
 */
package com.neusoft.snap.activities.contact;

class AddMembersRunnable implements Runnable {

    final AddMembersResponseHandler callback;

    AddMembersRunnable(AddMembersResponseHandler callback) {
        super();
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.addMembersToDb(this.callback.members);
    }
}
