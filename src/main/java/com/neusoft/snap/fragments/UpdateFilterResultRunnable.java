/*
 * Main-thread half of the group search, posted by FilterGroupsRunnable. If the search is still the
 * latest, it pushes the filtered lists to the adapter, and it shows the empty tip only when all
 * three lists are empty.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class UpdateFilterResultRunnable implements Runnable {
    final FilterGroupsRunnable task;

    UpdateFilterResultRunnable(FilterGroupsRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Checked again because a newer filterAsync call may have started while this waited in the
        // UI queue.
        if (task.requestId == task.fragment.requestSeq) {
            if (task.fragment.groupsAdapter != null) {
                task.fragment.groupsAdapter.updateGroups(task.adminResults, task.memberResults,
                        task.otherResults);
            }
            if (task.adminResults.size() == 0 && task.memberResults.size() == 0
                    && task.otherResults.size() == 0) {
                task.fragment.emptyTipView.setVisibility(View.VISIBLE);
            } else {
                task.fragment.emptyTipView.setVisibility(View.GONE);
            }
        }
    }
}
