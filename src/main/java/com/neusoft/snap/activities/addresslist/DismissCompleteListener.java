/*
 * Runs as each dismissed row's collapse animation ends and counts down the adapter's shared
 * dismissAnimationCount. Only the animation that brings the count to zero collects the positions
 * of all queued PendingDismissals and reports them.
 */
package com.neusoft.snap.activities.addresslist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import java.util.Collections;

class DismissCompleteListener extends AnimatorListenerAdapter {
    final ViewDismissListener parent;

    DismissCompleteListener(ViewDismissListener dismissListener) {
        this.parent = dismissListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Each finished collapse subtracts one. If two rows are collapsing, the first end leaves 1
        // and does nothing, and the second end reaches 0 and reports both.
        --this.parent.outer.dismissAnimationCount;
        if (this.parent.outer.dismissAnimationCount == 0) {
            // Sorted by PendingDismissal's own ordering, then every position goes to onItemsSelected in
            // one call and the queue is emptied.
            Collections.sort(this.parent.outer.pendingDismissals);
            int[] positions = new int[this.parent.outer.pendingDismissals.size()];

            // Slot i is filled from element i, so the array keeps the sorted order even though the
            // loop walks backward.
            for (int i = this.parent.outer.pendingDismissals.size() - 1; i >= 0; --i) {
                positions[i] = this.parent.outer.pendingDismissals.get(i).position;
                Log.d("Dismiss positions....",""+positions[i]);
            }

            this.parent.outer.dismissHelper.onItemsSelected(this.parent.outer.listView, positions);
            // The list is cleared only after the callback has its own copy of the positions in the
            // array.
            this.parent.outer.pendingDismissals.clear();
        }

    }
}
