/*
 * UI-thread step of a successful removal. It drops the contact from the activity by user id, then
 * dismisses the confirmation dialog if the dialog is still showing.
 */
package com.neusoft.snap.activities.im;

class RemoveMemberUiTask implements Runnable {

    final RemoveMemberCallback task;

    RemoveMemberUiTask(RemoveMemberCallback task) {
        this.task = task;
    }

    public void run() {
        task.listener.activity.removeMemberById(task.listener.contact.getUserId());
        if (task.listener.activity.confirmDialog.isShowing()) {
            task.listener.activity.confirmDialog.dismiss();
        }
    }
}
