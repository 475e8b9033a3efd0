/*
 * When its animation ends, it turns touch back on for the adapter, makes nextState the
 * currentState, and puts a new SwipeTouchListener on touchView, so swipe handling starts again
 * only after the animation has finished.
 */
package com.neusoft.snap.activities.addresslist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EnableTouchListener extends AnimatorListenerAdapter {
    final AddressListAdapter2 outer;

    EnableTouchListener(AddressListAdapter2 adapter) {
        this.outer = adapter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.outer.touchEnabled = true;
        this.outer.currentState = this.outer.nextState;
        this.outer.touchView.setOnTouchListener(this.outer.new SwipeTouchListener());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
