/*
 * UI-thread step of MemberGroupingTask: tells that task's adapter its data changed so the list
 * redraws.
 */
package com.neusoft.snap.activities.group.team;

class NotifyAdapterTask implements Runnable {
    final MemberGroupingTask task;

    NotifyAdapterTask(MemberGroupingTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.adapter.notifyDataSetChanged();
    }
}
