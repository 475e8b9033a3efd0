/*
 * Runnable posted by RemoveMemberTask that reloads the group members through
 * activity.loadGroupMembers.
 */
package com.neusoft.snap.activities.im;

class RefreshMembersTask implements Runnable {

    final RemoveMemberTask task;

    RefreshMembersTask(RemoveMemberTask task) {
        this.task = task;
    }

    public void run() {
        task.views.activity.loadGroupMembers();
    }
}
