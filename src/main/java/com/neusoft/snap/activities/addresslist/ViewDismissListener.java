/*
 * Second stage of dismissing a row. When the slide-out animation ends, it removes the row view's
 * first child, queues a PendingDismissal for the position on the adapter, and starts a height
 * animation from startHeight down to 0. That animator drives HeightUpdateListener, which shrinks
 * the row through the shared layoutParams, and DismissCompleteListener, which reports the queued
 * positions once dismissAnimationCount reaches zero.
 */
package com.neusoft.snap.activities.addresslist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class ViewDismissListener extends AnimatorListenerAdapter {
    final AddressListAdapter2 outer;
    final int startHeight;
    final ViewGroup.LayoutParams layoutParams;
    final View view;
    final int position;

    ViewDismissListener(AddressListAdapter2 adapter, View view, int startHeight, ViewGroup.LayoutParams layoutParams, int position) {
        this.outer = adapter;
        this.view = view;
        this.startHeight = startHeight;
        this.layoutParams = layoutParams;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ((ViewGroup) this.view).removeViewAt(0);
        Log.d("Selected view", (String.valueOf(this.view.getClass()) + "..."+ this.view.getId()) + this.outer.dismissAnimationCount);
        ValueAnimator heightAnimator = ValueAnimator.ofInt(new int[]{this.startHeight, 0}).setDuration(this.outer.animationDuration);
        heightAnimator.addListener(new DismissCompleteListener(this));
        heightAnimator.addUpdateListener(new HeightUpdateListener(this));
        // The dismissal is queued before the height animator starts, so it is already in
        // pendingDismissals when DismissCompleteListener can fire.
        this.outer.pendingDismissals.add(this.outer.new PendingDismissal(this.position, this.view));
        heightAnimator.start();
    }
}
