/*
 * Publishes a finished member search on the UI thread. It sorts both result lists, copies the
 * ordinary members into memberBackup for the side bar, and pushes both lists to the adapter. It
 * shows the no-member tip when both lists are empty.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import java.util.Collections;

class MemberFilterResultRunnable implements Runnable {
    final MemberFilterRunnable task;

    MemberFilterResultRunnable(MemberFilterRunnable owner) {
        this.task = owner;
    }

    @Override
    public void run() {
        // The id is checked again here because a newer search may have moved requestSeq on between
        // posting and running. A stale result is dropped.
        if (this.task.requestId == this.task.callbackActivity.requestSeq) {
            Collections.sort(this.task.admins, this.task.callbackActivity.sortComparator);
            Collections.sort(this.task.members, this.task.callbackActivity.sortComparator);
            this.task.callbackActivity.memberBackup.clear();
            this.task.callbackActivity.memberBackup.addAll(this.task.members);
            if (this.task.callbackActivity.memberAdapter != null) {
                this.task.callbackActivity.memberAdapter.updateMembers(this.task.admins, this.task.members);
            }
            if (this.task.admins.size() == 0 && this.task.members.size() == 0) {
                this.task.callbackActivity.noMemberTip.setVisibility(View.VISIBLE);
            } else {
                this.task.callbackActivity.noMemberTip.setVisibility(View.GONE);
            }
        }
    }
}
