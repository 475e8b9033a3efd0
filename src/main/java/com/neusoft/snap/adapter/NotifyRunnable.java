/*
 * Runs on the UI thread after grouping finishes, and tells the grouping task's adapter that its
 * data changed.
 */
package com.neusoft.snap.adapter;

class NotifyRunnable implements Runnable {

    final GroupBuildTask owner;

    NotifyRunnable(final GroupBuildTask task) {
        super();
        this.owner = task;
    }

    @Override
    public void run() {
        owner.owner.notifyDataSetChanged();
    }
}
