/*
 * Shrinks a dismissed row one frame at a time: each update writes the animator's current int into
 * ViewDismissListener's shared layoutParams height and applies the params to its view again.
 */
package com.neusoft.snap.activities.addresslist;

import android.animation.ValueAnimator;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewDismissListener parent;

    HeightUpdateListener(ViewDismissListener dismissListener) {
        this.parent = dismissListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.parent.layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.parent.view.setLayoutParams(this.parent.layoutParams);
    }
}
